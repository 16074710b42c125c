package com.belvodex.fastproduct.fastproduct.bussiness.order.bean;

import com.belvodex.fastproduct.fastproduct.bussiness.address.bean.Address;

import java.util.List;

/**
 * 订单确认信息：收货地址、商品、金额
 */
public class OrderDetial {
    public Address addr;//默认收货地址
    public List<OrderProduct> list;//商品
    public String proTotal;//商品总金额
    public String pronum;//商品件数
    public String yunfei;//运费
    public String orderTotal;//应付金额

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
}
