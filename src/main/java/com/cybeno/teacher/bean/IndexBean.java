/*
 * Wrapper holding a list of Index items under data; the list is null until set.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class IndexBean implements Serializable {
    private List<Index> data;

    public List<Index> getData() {
        return data;
    }

    public void setData(List<Index> data) {
        this.data = data;
    }
}
