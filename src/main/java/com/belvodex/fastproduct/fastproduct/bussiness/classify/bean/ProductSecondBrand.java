package com.belvodex.fastproduct.fastproduct.bussiness.classify.bean;

/**
 * 二级品牌，pid为所属一级品牌的id
 */
public class ProductSecondBrand {
    private String id;//品牌id
    private String brand;//品牌名称
    private String pid;//一级品牌id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
