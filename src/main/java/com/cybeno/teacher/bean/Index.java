package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * A home tile: title, icon and background drawables, and the type its click handler switches on.
 */
public class Index implements Serializable {
    private String Title;
    private int Icon;
    private int Type;
    private int Bg;

    public Index(String title, int icon, int type, int bg) {
        Title = title;
        Icon = icon;
        Type = type;
        Bg = bg;
    }

    public String getTitle() {
        return Title;
    }

    public int getIcon() {
        return Icon;
    }

    public int getType() {
        return Type;
    }

    public int getBg() {
        return Bg;
    }
}
