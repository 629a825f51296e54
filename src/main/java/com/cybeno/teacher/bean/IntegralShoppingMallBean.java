package com.cybeno.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of exchange items: pointList holds the items, totalpage the page count and myPoint a
 * point balance.
 */
public class IntegralShoppingMallBean implements Serializable {
    private List<IntegralShoppingMall> pointList;
    /**
     * Both ints default to 0 when not set, while pointList stays null, so empty input gives null
     * rather than an empty list.
     */
    private int totalpage;
    private int myPoint;

    public List<IntegralShoppingMall> getPointList() {
        return pointList;
    }

    public void setPointList(List<IntegralShoppingMall> pointList) {
        this.pointList = pointList;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public int getMyPoint() {
        return myPoint;
    }

    public void setMyPoint(int myPoint) {
        this.myPoint = myPoint;
    }
}
