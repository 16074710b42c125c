/*
 * Holds one points record: where the points came from, a time, a content text and the points
 * amount. All four are kept as strings exactly as parsed, so any arithmetic on the amount needs a
 * conversion first.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.integer.bean;

// 一条积分记录
public class Integerz {
    private String jf_from;//来源
    private String time;
    private String content;
    private String integral;//积分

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

    public void setJf_from(String jf_from) {
        this.jf_from = jf_from;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
