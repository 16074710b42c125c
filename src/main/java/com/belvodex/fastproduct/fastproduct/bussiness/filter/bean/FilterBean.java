/*
 * Holds one row of a filter list: an id and the name shown for it, as a plain bean.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.filter.bean;

/**
 * 筛选列表的一行：id与显示的名称
 */
public class FilterBean {
    private String id;//id
    private String name;//名称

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
}
