/*
 * Holds a brand's id and name; the second-level brand type extends it, and this id serves as pid
 * when those brands are fetched.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.classify.bean;

/**
 * 一级品牌
 */
public class ProductFirstBrand {
    private String id;//品牌id
    private String brand;//品牌名称

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
