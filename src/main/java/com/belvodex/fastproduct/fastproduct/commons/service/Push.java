/*
 * Plain holder for a push-count reply; its fields stay null and 0 until the setters run.
 */
package com.belvodex.fastproduct.fastproduct.commons.service;

/**
 * 推送：新消息数量及最新消息时间
 */
public class Push {
    private String time;//最新消息时间，下次请求的lasttime
    private int num;//新消息数量

    public String getTime() {
        return time;
    }

    public int getNum() {
        return num;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
