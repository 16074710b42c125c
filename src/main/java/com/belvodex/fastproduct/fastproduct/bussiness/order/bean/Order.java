/*
 * Holds one order as fastjson builds it from the server's order list. OrderPresenter collects
 * these into the list that OrderAdapter shows.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.order.bean;

import java.util.List;

/**
 * 订单
 */
public class Order {
    private String orderId;//订单id
    private String ordersn;//订单号
    /**
     * Kept as text, so any check on it must compare strings such as "2", not numbers.
     */
    private String state;//1--待发货,2--待收货,3--待评价,4--已完成
    private int star;//评价星级
    /**
     * The amount stays text as received, and nothing here parses it.
     */
    private String total;//订单金额
    /**
     * Line items of the order, filled from the nested JSON array.
     */
    private List<OrderProduct> list;//订单商品

    public String getOrderId() {
        return orderId;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getState() {
        return state;
    }

    public int getStar() {
        return star;
    }

    public String getTotal() {
        return total;
    }

    public List<OrderProduct> getList() {
        return list;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setList(List<OrderProduct> list) {
        this.list = list;
    }
}
