/*
 * Carries a boolean status, a message string and a payload whose type is fixed by T; all three are
 * read-only.
 */
package com.cybeno.teacher.bean;

/**
 * Envelope of every backend reply: {"status":..,"message":..,"data":..}.
 */
public class ResponseBeanUtils<T> {
    private boolean status;
    private String message;
    private T data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
