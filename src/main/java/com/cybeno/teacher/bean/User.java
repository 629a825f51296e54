/*
 * The signed-in user's id, name, picture URL and department type; only the name and FaceUrl have
 * setters, so they are the only fields that can be changed in place.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * Logged-in user, stored as JSON by UserInfoDB.
 */
public class User implements Serializable {
    private String Id;
    private String Name;
    private String FaceUrl;
    private int DepartmentType;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public int getDepartmentType() {
        return DepartmentType;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }
}
