/*
 * Static get/put helpers over one private preferences file named by NAME, with fixed defaults for
 * missing keys.
 */
package com.belvodex.fastproduct.fastproduct.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvodex.fastproduct.fastproduct.App;

/**
 * SharedPreferences工具，文件名fastproduct
 */
public class PrefersUtils {
    private static final String NAME = "fastproduct";

    private static SharedPreferences getPreferences() {
        return App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    //没有时返回false
    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    //没有时返回null
    public static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right afterwards already sees the new value.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    //value为null时删除该项
    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
