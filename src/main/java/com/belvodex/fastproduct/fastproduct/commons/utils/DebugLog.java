/*
 * Forwards every message to Log.i unchanged; no build-type check is made.
 */
package com.belvodex.fastproduct.fastproduct.commons.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class DebugLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
