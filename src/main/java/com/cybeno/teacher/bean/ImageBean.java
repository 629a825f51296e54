/*
 * Stores a picture's path string with its width and height; the path has a getter and a setter,
 * the size only setters.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * A local picture path with its size.
 */
public class ImageBean implements Serializable {
    private String ImageId;
    private int Width;
    private int Height;

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public void setHeight(int height) {
        Height = height;
    }
}
