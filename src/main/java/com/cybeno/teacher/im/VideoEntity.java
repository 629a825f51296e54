/*
 * Mutable public-field record describing one video file, with no behavior.
 */
package com.cybeno.teacher.im;

public class VideoEntity {
    public int ID;
    public String title;
    public int duration;
    public String filePath;
    public int size;
}
