/*
 * Read-only record of one child: id, name, age, birth date, a boolean sex flag, a picture URL, a
 * parent's name and phone, and a remark. Only getters are declared, so no code in this class
 * assigns the fields.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * A child in a class roster or an application.
 */
public class Children implements Serializable {
    private String Id;
    private String Name;
    /**
     * Stored apart from BirthDate, and nothing here derives one from the other.
     */
    private int Age;
    private String BirthDate;
    private boolean Sex;
    private String FaceUrl;
    private String ParentName;
    private String ParentPhone;
    private String Remark;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public int getAge() {
        return Age;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public boolean isSex() {
        return Sex;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public String getParentName() {
        return ParentName;
    }

    public String getParentPhone() {
        return ParentPhone;
    }

    public String getRemark() {
        return Remark;
    }
}
