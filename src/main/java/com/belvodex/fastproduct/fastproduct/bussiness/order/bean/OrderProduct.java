package com.belvodex.fastproduct.fastproduct.bussiness.order.bean;

/**
 * 订单中的商品
 */
public class OrderProduct {
    public String proId;//商品id
    public String name;//商品名称
    public String price;//单价
    public String num;//数量

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }
}
