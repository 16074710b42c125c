package com.belvodex.fastproduct.fastproduct.bussiness.classify.bean;

/**
 * 二级品牌：字段与一级品牌相同
 */
public class ProductSecondBrand extends ProductFirstBrand {
}
