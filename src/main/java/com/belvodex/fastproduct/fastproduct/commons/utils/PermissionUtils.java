/*
 * Wraps runtime permission requests for an activity or one of its fragments. The ask methods
 * either report success at once or start the system request; the host must then pass its
 * onRequestPermissionsResult arguments here, where an all-granted result reports success and
 * anything else shows a toast.
 */
package com.belvodex.fastproduct.fastproduct.commons.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * 动态权限：已授权时立即回调，否则请求，授权后回调，拒绝时提示
 */
public class PermissionUtils {
    public static final String PHONE_STATUS = Manifest.permission.READ_PHONE_STATE;
    public static final int REQUEST_CODE = 1;
    private AppCompatActivity activity;
    private IPermissionFinish permissionFinish;

    public PermissionUtils(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Must be set before any ask or result call, since permissionFinish is called without a null
     * check.
     */
    public void registerPermissionListener(IPermissionFinish permissionFinish) {
        this.permissionFinish = permissionFinish;
    }

    //Activity中请求权限
    public void askActivityPermission(String[] permissions, int requestCode) {
        askFragmentPermission(permissions, requestCode, null);
    }

    //Fragment中请求权限，结果回到Fragment的onRequestPermissionsResult
    public void askFragmentPermission(String[] permissions, int requestCode, Fragment fragment) {
        // Every listed permission must already be granted; an empty array counts as granted and
        // succeeds immediately.
        if (isGranted(permissions)) {
            permissionFinish.permissionSuccess();
        } else if (fragment == null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    //处理请求结果
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts false for an empty result, which the system delivers when a request is
        // interrupted, so that case counts as refused. Example: results [GRANTED, DENIED] end
        // false and show the toast.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            permissionFinish.permissionSuccess();
        } else {
            ToastUrils.showMessage("没有获取到权限，无法继续操作");
        }
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface IPermissionFinish {
        void permissionSuccess();
    }
}
