package com.belvodex.fastproduct.fastproduct.bussiness.login.bean;

/**
 * 商品
 */
public class Product {
    private String id;//商品id
    private String name;//商品名称
    private float price;//价格
    private String img;//图片相对路径
    private int sum_sale;//销量
    private String cateId;//分类id
    private String brandId;//品牌id
    private String type;//商品类型
    private boolean recommend;//是否推荐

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

    public int getSum_sale() {
        return sum_sale;
    }

    public void setSum_sale(int sum_sale) {
        this.sum_sale = sum_sale;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
