/*
 * Read-only profile of one kindergarten: name, address, phone, web site, remark and a URL string,
 * all kept as text. No setters are declared, so nothing in this class changes them once the fields
 * are filled.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * Kindergarten profile.
 */
public class School implements Serializable {
    private String Name;
    private String Address;
    private String Phone;
    private String WebSite;
    private String Remark;
    private String UrlString;

    public String getName() {
        return Name;
    }

    public String getAddress() {
        return Address;
    }

    public String getPhone() {
        return Phone;
    }

    public String getWebSite() {
        return WebSite;
    }

    public String getRemark() {
        return Remark;
    }

    public String getUrlString() {
        return UrlString;
    }
}
