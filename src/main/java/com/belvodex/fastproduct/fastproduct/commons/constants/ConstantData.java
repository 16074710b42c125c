/*
 * Static fields shared by the whole app; any code may read or replace them at any time, with no
 * locking.
 */
package com.belvodex.fastproduct.fastproduct.commons.constants;

import com.belvodex.fastproduct.fastproduct.bussiness.login.bean.UserInfo;

/**
 * 全局数据
 */
public class ConstantData {
    public static UserInfo currentUser;//当前登录用户
    public static String lasttime = "";//上次获取推送消息的时间
}
