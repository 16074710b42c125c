package com.belvodex.fastproduct.fastproduct.bussiness.mine.bean;

// 文章详情
public class ArticleDetial {
    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
