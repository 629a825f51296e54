/*
 * Mutable holder of a download's state: bytes downloaded so far, total length and two progress
 * values, each with a getter and setter. It only stores values and never derives a percentage from
 * Downloaded and Length, so Progresss is whatever the caller last set.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

/**
 * Download progress sent from DownFileUtils to its handler.
 */
public class DownInfo implements Serializable {
    private int Downloaded;
    private int Length;
    private int Progresss;
    private int TempProgress;

    public int getDownloaded() {
        return Downloaded;
    }

    public int getLength() {
        return Length;
    }

    public int getProgresss() {
        return Progresss;
    }

    public int getTempProgress() {
        return TempProgress;
    }

    public void setDownloaded(int downloaded) {
        Downloaded = downloaded;
    }

    public void setLength(int length) {
        Length = length;
    }

    public void setProgresss(int progresss) {
        Progresss = progresss;
    }

    public void setTempProgress(int tempProgress) {
        TempProgress = tempProgress;
    }
}
