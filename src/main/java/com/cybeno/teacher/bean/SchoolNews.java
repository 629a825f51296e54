/*
 * Serializable school news item with id, a nursery id, issue time, title, content, comment, count
 * and a single URL string, all held as String behind plain getters and setters.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

public class SchoolNews implements Serializable{
    private String Id;
    /**
     * NurseryId is kept as text alongside Id; the class neither checks nor uses it.
     */
    private String NurseryId;
    private String IssueTime;
    private String Title;
    private String Content;
    /**
     * Comment and Count are text here, so numeric use needs parsing that must handle null, which
     * is the value until set.
     */
    private String Comment;
    private String Count;
    private String UrlString;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNurseryId() {
        return NurseryId;
    }

    public void setNurseryId(String nurseryId) {
        NurseryId = nurseryId;
    }

    public String getIssueTime() {
        return IssueTime;
    }

    public void setIssueTime(String issueTime) {
        IssueTime = issueTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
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
}
