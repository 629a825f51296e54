/*
 * Mutable description of one media file, with a getter and setter for each of its four fields.
 * Type is a plain int, so nothing here rejects values other than 1 or 2, and Length, being an int,
 * tops out at Integer.MAX_VALUE bytes.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * An audio (Type 1) or video (Type 2) file: URL, size in bytes, display name.
 */
public class UrlType implements Serializable {
    private String UrlString;
    private String UrlName;
    private int Type;
    private int Length;

    public String getUrlString() {
        return UrlString;
    }

    public String getUrlName() {
        return UrlName;
    }

    public int getType() {
        return Type;
    }

    public int getLength() {
        return Length;
    }

    public void setUrlString(String urlString) {
        UrlString = urlString;
    }

    public void setUrlName(String urlName) {
        UrlName = urlName;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setLength(int length) {
        Length = length;
    }
}
