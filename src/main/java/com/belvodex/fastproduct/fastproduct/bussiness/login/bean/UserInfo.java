/*
 * Holds the logged-in user's fields. LoginPresenter parses it from the login response, keeps it in
 * ConstantData.currentUser and stores the raw JSON in preferences under currentuser.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.login.bean;

/**
 * 登录用户信息
 */
public class UserInfo {
    private String id;//用户id
    private String telphone;//手机号
    private String shopName;//店铺名称
    private String contact;//联系人手机号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
