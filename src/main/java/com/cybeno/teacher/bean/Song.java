/*
 * Read-only record whose five fields are all Strings, so IssueTime is not a date type and Count
 * must be parsed before it can be compared or summed.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * A song/cartoon; Count (likes) and Comment are text.
 */
public class Song implements Serializable {
    private String Title;
    private String IssueTime;
    private String Content;
    private String Count;
    private String Comment;

    public String getTitle() {
        return Title;
    }

    public String getIssueTime() {
        return IssueTime;
    }

    public String getContent() {
        return Content;
    }

    public String getCount() {
        return Count;
    }

    public String getComment() {
        return Comment;
    }
}
