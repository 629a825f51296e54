/*
 * Serializable description of one item in a points exchange list, with plain getters and setters
 * and no logic. It repeats the order fields of Integral and adds an item code, stock, remark,
 * exchange cost, small and large class, a shelves flag with its time and a second URL string. Only
 * IsShelves is typed; every other value is a String, so stock and point counts need parsing by
 * callers.
 */
package com.cybeno.teacher.bean;

import java.io.Serializable;

public class IntegralShoppingMall implements Serializable {
    private String Id;
    private String OrderCode;
    private String OrderTime;
    private String CommodityName;
    private String CommodityUrl;
    private String IntegralPoint;
    private String IntegralID;
    private String CommodityId;
    private String CommodityCode;
    /**
     * Stock is text; a caller comparing it to a number must parse it and handle null or
     * non-numeric values.
     */
    private String CommodityStock;
    private String CommodityRemark;
    /**
     * ExchangeIntegral and IntegralPoint are both kept; nothing here says which one a caller
     * should show, and neither is updated from the other.
     */
    private String ExchangeIntegral;
    private String SmallClass;
    private String LargeClass;
    /**
     * Primitive boolean, so it reads false when never set, while the String fields read null.
     */
    private boolean IsShelves;
    private String ShelvesTime;
    /**
     * Urlstring, with a lower-case s, is a separate field from CommodityUrl; each getter returns
     * only its own field.
     */
    private String Urlstring;

    public String getUrlstring() {
        return Urlstring;
    }

    public void setUrlstring(String urlstring) {
        Urlstring = urlstring;
    }

    public String getShelvesTime() {
        return ShelvesTime;
    }

    public void setShelvesTime(String shelvesTime) {
        ShelvesTime = shelvesTime;
    }

    /**
     * The getter is isIsShelves because the field itself is IsShelves; the accessor pair keeps
     * that form.
     */
    public boolean isIsShelves() {
        return IsShelves;
    }

    public void setIsShelves(boolean isShelves) {
        IsShelves = isShelves;
    }

    public String getLargeClass() {
        return LargeClass;
    }

    public void setLargeClass(String largeClass) {
        LargeClass = largeClass;
    }

    public String getSmallClass() {
        return SmallClass;
    }

    public void setSmallClass(String smallClass) {
        SmallClass = smallClass;
    }

    public String getExchangeIntegral() {
        return ExchangeIntegral;
    }

    public void setExchangeIntegral(String exchangeIntegral) {
        ExchangeIntegral = exchangeIntegral;
    }

    public String getCommodityCode() {
        return CommodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        CommodityCode = commodityCode;
    }

    public String getCommodityStock() {
        return CommodityStock;
    }

    public void setCommodityStock(String commodityStock) {
        CommodityStock = commodityStock;
    }

    public String getCommodityRemark() {
        return CommodityRemark;
    }

    public void setCommodityRemark(String commodityRemark) {
        CommodityRemark = commodityRemark;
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
