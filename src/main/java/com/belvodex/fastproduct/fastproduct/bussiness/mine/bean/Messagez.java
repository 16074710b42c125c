/*
 * Bean for one message row, parsed by fastjson: the id opens the detail, and MessageAdapter shows
 * the title and time as plain strings.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.mine.bean;

// 消息列表的一条
public class Messagez {
    private String id;
    private String title;
    private String time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
