/*
 * Serializable points record: audit ids and times for creation, deletion and last update, an
 * IsDeleted flag, the Point value and a Spare value, all as String, plus TodayPoint as an int.
 * Each member is a plain getter or setter with no checks.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

public class MyIntegral implements Serializable {
    private String Id;
    /**
     * IsDeleted is text rather than boolean, so callers must compare its string value; a null here
     * is not the same as false.
     */
    private String IsDeleted;
    private String CreateId;
    private String CreateTime;
    private String DeleteId;
    private String DeleteTime;
    private String LastUpdateId;
    private String LastUpdateTime;
    /**
     * Point stays a String while TodayPoint is an int, so adding them requires parsing Point
     * first, which fails on null or non-numeric text.
     */
    private String Point;
    private String Spare;
    /**
     * Primitive, so an unset value reads 0, not null.
     */
    private int TodayPoint;

    public String getCreateId() {
        return CreateId;
    }

    public void setCreateId(String createId) {
        CreateId = createId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getDeleteId() {
        return DeleteId;
    }

    public void setDeleteId(String deleteId) {
        DeleteId = deleteId;
    }

    public String getDeleteTime() {
        return DeleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        DeleteTime = deleteTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getLastUpdateId() {
        return LastUpdateId;
    }

    public void setLastUpdateId(String lastUpdateId) {
        LastUpdateId = lastUpdateId;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public String getSpare() {
        return Spare;
    }

    public void setSpare(String spare) {
        Spare = spare;
    }

    public int getTodayPoint() {
        return TodayPoint;
    }

    public void setTodayPoint(int todayPoint) {
        TodayPoint = todayPoint;
    }
}
