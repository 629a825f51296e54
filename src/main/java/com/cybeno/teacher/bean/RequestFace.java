/*
 * Request bean pairing a user id with a picture URL; getJson serializes this object through
 * JSONUtil, and getEntity wraps that JSON as a UTF-8 string body sent to a fixed address.
 */
package com.cybeno.teacher.bean;

import com.loopj.android.http.RequestParams;
import com.cybeno.teacher.util.JSONUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class RequestFace extends RequestBaseBean {
    private int UserId;
    private String UrlString;

    public RequestFace(int userId, String urlString) {
        UserId = userId;
        UrlString = urlString;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUrlString() {
        return UrlString;
    }

    public void setUrlString(String urlString) {
        UrlString = urlString;
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10:200/api/PicModify";
    }

    @Override
    public HttpEntity getEntity() {
        // If UTF-8 is rejected, the exception is only printed and null is returned, so callers get
        // no entity rather than an error.
        HttpEntity entity = null;
        try {
            entity = new StringEntity(getJson(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public RequestParams getParams() {
        // Always an empty parameter set; the data travels in the entity body.
        return new RequestParams();
    }

    @Override
    public String getJson() {
        return JSONUtil.getInstance().getString(this);
    }
}
