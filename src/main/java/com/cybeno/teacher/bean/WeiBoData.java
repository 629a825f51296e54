/*
 * Draft post: the chosen pictures as ImageBean entries, the text, and a list of tag strings; all
 * three are read-only through this class.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A draft post handed to ReleaseWeiBoActivity as JSON.
 */
public class WeiBoData implements Serializable {
    private List<ImageBean> Paths;
    private String Content;
    private List<String> Tags;

    public List<ImageBean> getPaths() {
        return Paths;
    }

    public String getContent() {
        return Content;
    }

    public List<String> getTags() {
        return Tags;
    }
}
