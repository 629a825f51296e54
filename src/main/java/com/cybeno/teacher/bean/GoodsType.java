/*
 * Category with a read-only int id and display string, plus a selected flag, the only field with a
 * setter, so it can be toggled locally.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * A goods category; selected is the local grid state.
 */
public class GoodsType implements Serializable {
    private int Id;
    private String Values;
    private boolean selected;

    public int getId() {
        return Id;
    }

    public String getValues() {
        return Values;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
