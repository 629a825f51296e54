package com.cybeno.teacher.bean;

import java.util.List;

/**
 * Envelope whose "data" is a JSON array.
 */
public class ResponseListBeanUtils<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
