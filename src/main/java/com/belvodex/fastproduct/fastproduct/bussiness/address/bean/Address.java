/*
 * Holds one delivery address as a plain bean; the address presenter fills it from JSON through
 * these setters, and the address list reads it through the getters.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.address.bean;

/**
 * 收货地址
 */
public class Address {
    /**
     * Serves as the key for editing and deleting, and is the id passed back when an address is
     * chosen.
     */
    private String addrId;//地址id
    private String truename;//收货人
    private String telphone;//手机号
    private String province;//省
    private String city;//市
    private String district;//区县
    /**
     * Only the street part; the full address shown is province, city, district and this, joined
     * together.
     */
    private String address;//详细地址
    private String sex;//1--男,2--女
    /**
     * The list compares this against the string 1; any other value, null included, means not
     * default.
     */
    private String isDefault;//1--默认地址

    public String getAddrId() {
        return addrId;
    }

    public String getTruename() {
        return truename;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getSex() {
        return sex;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
