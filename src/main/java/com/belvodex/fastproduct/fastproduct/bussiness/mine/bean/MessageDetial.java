package com.belvodex.fastproduct.fastproduct.bussiness.mine.bean;

// 消息详情
public class MessageDetial {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
