package com.belvodex.fastproduct.fastproduct.bussiness.mine.bean;

// 更多里的文章
public class Article {
    public String id;
    public String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
