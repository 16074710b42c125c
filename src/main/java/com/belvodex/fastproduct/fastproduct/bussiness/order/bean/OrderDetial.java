/*
 * Holds the checkout summary that OrderPresenter parses from one JSON object. The presenter passes
 * it unchanged to either an IOrderInfo or an IProductDetialOrder listener, so a cart checkout and
 * a single-product purchase share this one shape. Every amount and the item count stay strings as
 * received, so any arithmetic needs them parsed first.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.order.bean;

import com.belvodex.fastproduct.fastproduct.bussiness.address.bean.Address;

import java.util.List;

/**
 * 订单确认信息：收货地址、商品、金额
 */
public class OrderDetial {
    private Address addr;//默认收货地址
    private List<OrderProduct> list;//商品
    private String proTotal;//商品总金额
    /**
     * A piece count as text, for example "3", to be parsed before summing or comparing.
     */
    private String pronum;//商品件数
    private String yunfei;//运费
    /**
     * Sent by the server, not computed here from proTotal and yunfei.
     */
    private String orderTotal;//应付金额

    public Address getAddr() {
        return addr;
    }

    public List<OrderProduct> getList() {
        return list;
    }

    public String getProTotal() {
        return proTotal;
    }

    public String getPronum() {
        return pronum;
    }

    public String getYunfei() {
        return yunfei;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setAddr(Address addr) {
        this.addr = addr;
    }

    public void setList(List<OrderProduct> list) {
        this.list = list;
    }

    public void setProTotal(String proTotal) {
        this.proTotal = proTotal;
    }

    public void setPronum(String pronum) {
        this.pronum = pronum;
    }

    public void setYunfei(String yunfei) {
        this.yunfei = yunfei;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }
}
