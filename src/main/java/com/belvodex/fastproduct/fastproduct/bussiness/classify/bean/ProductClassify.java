/*
 * Holds one product category, its id and display name, as ClassifyPresenter parses it from the
 * category list response.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.classify.bean;

/**
 * 商品分类
 */
public class ProductClassify {
    private String id;//分类id
    private String catename;//分类名称

    public String getId() {
        return id;
    }

    public String getCatename() {
        return catename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }
}
