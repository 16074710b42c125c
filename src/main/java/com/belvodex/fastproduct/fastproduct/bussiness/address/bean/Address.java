package com.belvodex.fastproduct.fastproduct.bussiness.address.bean;

/**
 * 收货地址
 */
public class Address {
    public String addrId;//地址id
    public String userId;//用户id
    public String truename;//收货人
    public String telphone;//手机号
    public String province;//省
    public String city;//市
    public String district;//区县
    public String address;//详细地址
    public String sex;//1--男,2--女
    public String isDefault;//1--默认地址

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
}
