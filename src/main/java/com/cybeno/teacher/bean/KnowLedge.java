/*
 * Serializable knowledge item with id, issue time, theme, content, comment and count as text, one
 * URL string and a list of UrlType file entries, each behind a plain getter and setter.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class KnowLedge implements Serializable{
    private String Id;
    private String IssueTime;
    private String Theme;
    private String Content;
    /**
     * Comment and Count are Strings here, while MicroBlog keeps them as int, so code moving values
     * between the two must convert.
     */
    private String Comment;
    private String Count;
    private String UrlString;
    /**
     * FileUrlString holds a list of UrlType objects, apart from the single UrlString; it is null
     * until set.
     */
    private List<UrlType> FileUrlString;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIssueTime() {
        return IssueTime;
    }

    public void setIssueTime(String issueTime) {
        IssueTime = issueTime;
    }

    public String getTheme() {
        return Theme;
    }

    public void setTheme(String theme) {
        Theme = theme;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getUrlString() {
        return UrlString;
    }

    public void setUrlString(String urlString) {
        UrlString = urlString;
    }

    public List<UrlType> getFileUrlString() {
        return FileUrlString;
    }

    public void setFileUrlString(List<UrlType> fileUrlString) {
        FileUrlString = fileUrlString;
    }
}
