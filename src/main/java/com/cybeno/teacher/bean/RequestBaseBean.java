/*
 * Contract for a request: each subclass supplies its target URL, JSON text, an HTTP body entity
 * and form parameters.
 */
package com.cybeno.teacher.bean;

import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;

abstract public class RequestBaseBean {
    public abstract HttpEntity getEntity();
    public abstract RequestParams getParams();
    public abstract String getJson();
    public abstract String getUrl();
}
