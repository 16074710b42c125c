package com.belvodex.fastproduct.fastproduct.bussiness.classify.bean;

/**
 * 一级品牌
 */
public class ProductFirstBrand {
    public String id;//品牌id
    public String brand;//品牌名称

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }
}
