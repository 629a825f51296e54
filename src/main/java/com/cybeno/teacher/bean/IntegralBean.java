package com.cybeno.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of point records and the user's point total.
 */
public class IntegralBean implements Serializable {
    private List<Integral> pointList;
    private int totalpage;
    private int myPoint;

    public List<Integral> getPointList() {
        return pointList;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public int getMyPoint() {
        return myPoint;
    }
}
