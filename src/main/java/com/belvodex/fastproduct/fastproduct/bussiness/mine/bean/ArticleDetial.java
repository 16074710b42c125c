/*
 * Bean for an article's detail, holding a title and content; MessageDetial extends it to reuse the
 * same two fields.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.mine.bean;

// 文章详情
public class ArticleDetial {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
