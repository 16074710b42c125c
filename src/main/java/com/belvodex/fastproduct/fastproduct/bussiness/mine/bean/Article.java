/*
 * Bean for one article in the more list: the id opens its detail page and the title is shown in
 * the row.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.mine.bean;

// 更多里的文章
public class Article {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
