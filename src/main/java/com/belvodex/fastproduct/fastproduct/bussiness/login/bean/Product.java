/*
 * Holds one product's id, name, price and relative image path as a plain bean.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.login.bean;

/**
 * 商品
 */
public class Product {
    private String id;//商品id
    private String name;//商品名称
    /**
     * A float, so a price like 19.9 is held approximately and needs formatting before display.
     */
    private float price;//价格
    private String img;//图片相对路径

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
