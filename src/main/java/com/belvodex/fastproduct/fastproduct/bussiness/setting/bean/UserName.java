/*
 * Holds a contact phone number for the settings feature as a single text field.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.setting.bean;

/**
 * 联系人信息：联系人手机号
 */
public class UserName {
    private String telphone;//联系人手机号

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }
}
