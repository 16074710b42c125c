package com.belvodex.fastproduct.fastproduct.bussiness.mine.bean;

// 消息列表的一条
public class Messagez {
    public String id;
    public String title;
    public String time;
    public String isread;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
