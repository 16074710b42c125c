package com.belvodex.fastproduct.fastproduct.bussiness.integer.view;

import com.belvodex.fastproduct.fastproduct.bussiness.integer.bean.IntegerDetial;

// 积分界面
public interface IGetInteger {
    //积分总数和记录
    void getIntegerList(IntegerDetial integerDetial);

    //没有积分记录
    void IntegerNothig();
}
