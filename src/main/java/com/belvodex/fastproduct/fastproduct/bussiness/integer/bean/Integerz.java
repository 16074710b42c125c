package com.belvodex.fastproduct.fastproduct.bussiness.integer.bean;

// 一条积分记录
public class Integerz {
    public String jf_from;//来源
    public String time;
    public String content;
    public String integral;//积分

    public String getJf_from() {
        return jf_from;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getIntegral() {
        return integral;
    }
}
