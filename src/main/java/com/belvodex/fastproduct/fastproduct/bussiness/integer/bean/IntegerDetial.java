/*
 * Holds one parsed points response: the user's current total and the records of the requested
 * page, filled by the presenter's fastjson parsing.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.integer.bean;

import java.util.List;

// 积分列表的对象

public class IntegerDetial {
    private float myIntegral;
    private List<Integerz> list;

    public float getMyIntegral() {
        return myIntegral;
    }

    public void setMyIntegral(float myIntegral) {
        this.myIntegral = myIntegral;
    }

    public List<Integerz> getList() {
        return list;
    }

    public void setList(List<Integerz> list) {
        this.list = list;
    }
}
