package com.belvodex.fastproduct.fastproduct.commons.utils;

import android.widget.Toast;

import com.belvodex.fastproduct.fastproduct.App;

/**
 * 吐司工具
 */
public class ToastUrils {

    public static void showMessage(String msg) {
        // Uses the application context, so it works without an Activity; callers in these files
        // invoke it from main-thread callbacks.
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
