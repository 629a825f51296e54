/*
 * Serializable holder of one typed index entry: id, issue time, theme, content, a URL string and a
 * type name, each with a plain getter and setter and no checks.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

public class IndexType implements Serializable {
    /**
     * Every field, including IssueTime, is kept as raw String text; nothing here parses or
     * validates it, and each is null until set.
     */
    private String Id;
    private String IssueTime;
    private String Theme;
    private String Content;
    private String UrlString;
    private String TypeName;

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

    public String getUrlString() {
        return UrlString;
    }

    public void setUrlString(String urlString) {
        UrlString = urlString;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
