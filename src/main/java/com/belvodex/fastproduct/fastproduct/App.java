/*
 * Stores the application Context in a static field at onCreate; getContext returns null until that
 * has run.
 */
package com.belvodex.fastproduct.fastproduct;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局Context，供工具类使用
 */
public class App extends Application {
    private static Context context;//全局Context

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
