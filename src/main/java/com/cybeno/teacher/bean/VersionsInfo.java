package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * A newer app version: APK URL, size, message, and whether it is forced.
 */
public class VersionsInfo implements Serializable {
    private String APKUrlString;
    private int Versionslength;
    private String VersionsMessage;
    private boolean Disable;

    public String getAPKUrlString() {
        return APKUrlString;
    }

    public int getVersionslength() {
        return Versionslength;
    }

    public String getVersionsMessage() {
        return VersionsMessage;
    }

    public boolean isDisable() {
        return Disable;
    }
}
