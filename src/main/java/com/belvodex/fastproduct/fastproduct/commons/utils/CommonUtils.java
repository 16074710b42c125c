/*
 * Returns an identifier for the device, preferring the system ANDROID_ID and falling back to a
 * generated one kept in preferences.
 */
package com.belvodex.fastproduct.fastproduct.commons.utils;

import android.provider.Settings;

import com.belvodex.fastproduct.fastproduct.App;

import java.util.UUID;

/**
 * 通用工具
 */
public class CommonUtils {

    //本机标识：ANDROID_ID，取不到时用保存在共享参数里的UUID
    public static String getDeviceId() {
        String id = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            id = PrefersUtils.getString("deviceid");
            if (id == null) {
                // This is 32 hex characters once the four dashes are removed, and it is saved so
                // later calls return the same value.
                id = UUID.randomUUID().toString().replace("-", "");
                PrefersUtils.putString("deviceid", id);
            }
        }
        return id;
    }
}
