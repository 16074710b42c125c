package com.belvodex.fastproduct.fastproduct.commons.utils;

/**
 * 字符串校验
 */
public class StringUtil {

    //手机号：1开头的11位数字
    public static boolean phoneNumVerification(String phone) {
        // matches tests the whole string: "12345678901" passes, while a leading "+" or a 12th
        // digit fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    //长度在min与max之间（含两端）
    public static boolean StringLength(int min, int max, String s) {
        // null is rejected rather than treated as length 0.
        return s != null && s.length() >= min && s.length() <= max;
    }
}
