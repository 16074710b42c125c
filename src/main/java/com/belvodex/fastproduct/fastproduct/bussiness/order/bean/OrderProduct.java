/*
 * Holds one line item inside an Order or an OrderDetial as fastjson fills it. Price and quantity
 * stay text, so a line total needs both parsed first.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.order.bean;

/**
 * 订单中的商品
 */
public class OrderProduct {
    private String name;//商品名称
    private String price;//单价
    private String num;//数量

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
