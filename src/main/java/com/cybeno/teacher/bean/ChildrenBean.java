/*
 * Pairs one page of children, held in pre, with totalpage, the total number of pages; both fields
 * are read-only.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of children.
 */
public class ChildrenBean implements Serializable {
    private List<Children> pre;
    private int totalpage;

    public List<Children> getPre() {
        return pre;
    }

    public int getTotalpage() {
        return totalpage;
    }
}
