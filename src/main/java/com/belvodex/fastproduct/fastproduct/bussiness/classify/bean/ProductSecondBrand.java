package com.belvodex.fastproduct.fastproduct.bussiness.classify.bean;

/**
 * 二级品牌，pid为所属一级品牌的id
 */
public class ProductSecondBrand extends ProductFirstBrand {
    private String pid;//一级品牌id

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
