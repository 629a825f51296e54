/*
 * Serializable record of a points order, every field a String behind a plain getter and setter. It
 * carries the order code and time, the commodity id, name and picture URL, the point figures and
 * the extra Spare and DeleteId values. No field is parsed or checked, so numeric-looking values
 * such as IntegralPoint and Points stay text and callers must convert them.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

public class Integral implements Serializable {
    private String Id;
    private String OrderCode;
    private String OrderTime;
    private String CommodityName;
    private String CommodityUrl;
    /**
     * IntegralPoint and Points are separate fields with no link kept between them here; setting
     * one never changes the other.
     */
    private String IntegralPoint;
    /**
     * IntegralID and CommodityId are held apart from Id; the class does not relate or compare
     * them.
     */
    private String IntegralID;
    private String CommodityId;
    private String Spare;
    private String Points;
    private String DeleteId;

    public String getDeleteId() {
        return DeleteId;
    }

    public void setDeleteId(String deleteId) {
        DeleteId = deleteId;
    }

    public String getSpare() {
        return Spare;
    }

    public void setSpare(String spare) {
        Spare = spare;
    }

    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        Points = points;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public String getCommodityName() {
        return CommodityName;
    }

    public void setCommodityName(String commodityName) {
        CommodityName = commodityName;
    }

    public String getCommodityUrl() {
        return CommodityUrl;
    }

    public void setCommodityUrl(String commodityUrl) {
        CommodityUrl = commodityUrl;
    }

    public String getIntegralPoint() {
        return IntegralPoint;
    }

    public void setIntegralPoint(String integralPoint) {
        IntegralPoint = integralPoint;
    }

    public String getIntegralID() {
        return IntegralID;
    }

    public void setIntegralID(String integralID) {
        IntegralID = integralID;
    }

    public String getCommodityId() {
        return CommodityId;
    }

    public void setCommodityId(String commodityId) {
        CommodityId = commodityId;
    }
}
