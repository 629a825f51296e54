/*
 * Wrapper holding a list of NoticeSystem items under data; the list stays null until set.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeSystemBean implements Serializable {
    private List<NoticeSystem> data;

    public List<NoticeSystem> getData() {
        return data;
    }

    public void setData(List<NoticeSystem> data) {
        this.data = data;
    }
}
