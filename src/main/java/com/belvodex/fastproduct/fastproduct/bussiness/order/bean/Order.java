package com.belvodex.fastproduct.fastproduct.bussiness.order.bean;

import java.util.List;

/**
 * 订单
 */
public class Order {
    public String orderId;//订单id
    public String ordersn;//订单号
    public String state;//1--待发货,2--待收货,3--待评价,4--已完成
    public int star;//评价星级
    public String total;//订单金额
    public List<OrderProduct> list;//订单商品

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
}
