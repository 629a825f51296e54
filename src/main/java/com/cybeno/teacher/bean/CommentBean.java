/*
 * Pairs one page of comments, held in pre, with totalpage, the total number of pages; no setters
 * are declared.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments.
 */
public class CommentBean implements Serializable {
    private List<Comment> pre;
    private int totalpage;

    public List<Comment> getPre() {
        return pre;
    }

    public int getTotalpage() {
        return totalpage;
    }
}
