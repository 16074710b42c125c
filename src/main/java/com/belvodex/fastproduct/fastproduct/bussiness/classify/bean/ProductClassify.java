package com.belvodex.fastproduct.fastproduct.bussiness.classify.bean;

/**
 * 商品分类
 */
public class ProductClassify {
    public String id;//分类id
    public String catename;//分类名称

    public String getId() {
        return id;
    }

    public String getCatename() {
        return catename;
    }
}
