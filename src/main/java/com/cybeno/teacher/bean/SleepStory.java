/*
 * Serializable story item with id, issue time, story name, content, comment and count as text, a
 * single URL string and a list of UrlType file entries, each with a plain getter and setter.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class SleepStory implements Serializable {
    private String Id;
    private String IssueTime;
    /**
     * StoryName takes the place that Theme holds in KnowLedge; the other fields match that class
     * by name and type, but the two share no base type, so values must be copied field by field.
     */
    private String StoryName;
    private String Content;
    private String Comment;
    private String Count;
    private String UrlString;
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

    public String getStoryName() {
        return StoryName;
    }

    public void setStoryName(String storyName) {
        StoryName = storyName;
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
