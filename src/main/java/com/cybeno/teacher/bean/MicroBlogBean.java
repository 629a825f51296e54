/*
 * Holds one page of MicroBlog posts in pre alongside totalpage, the total page count; both are
 * read-only.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of posts.
 */
public class MicroBlogBean implements Serializable {
    private List<MicroBlog> pre;
    private int totalpage;

    public List<MicroBlog> getPre() {
        return pre;
    }

    public int getTotalpage() {
        return totalpage;
    }
}
