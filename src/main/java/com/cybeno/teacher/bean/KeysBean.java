/*
 * Holds the entries of one page in pre alongside totalpage, the total page count; no setters are
 * declared.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of kindergartens or classes.
 */
public class KeysBean implements Serializable {
    private List<Keys> pre;
    private int totalpage;

    public List<Keys> getPre() {
        return pre;
    }

    public int getTotalpage() {
        return totalpage;
    }
}
