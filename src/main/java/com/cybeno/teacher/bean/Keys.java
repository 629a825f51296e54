package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * A kindergarten or class in the pick lists.
 */
public class Keys implements Serializable {
    private String Name;

    public String getName() {
        return Name;
    }
}
