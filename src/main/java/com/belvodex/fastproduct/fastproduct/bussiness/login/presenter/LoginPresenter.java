/*
 * Posts the login form and, when the response parses into a user, saves the login state and opens
 * the main screen. The instance lives in a static slot that register fills and unRegister empties;
 * login reads the activity from it at call time.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.login.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.bussiness.login.bean.UserInfo;
import com.belvodex.fastproduct.fastproduct.bussiness.main.ui.MainActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BasePresenter;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.PrefersUtils;

import java.io.IOException;

import okhttp3.FormBody;

/**
 * 登录
 */
public class LoginPresenter extends BasePresenter {
    private static LoginPresenter presenter;

    private LoginPresenter(BaseActivity baseActivity) {
        this.rootActivity = baseActivity;
    }

    public static LoginPresenter getInstance() {
        return presenter;
    }

    public static void register(BaseActivity baseActivity) {
        presenter = new LoginPresenter(baseActivity);
    }

    public static void unRegister() {
        presenter = null;
    }

    //登录：成功后保存用户并进入主界面，失败时OkhttpUtils提示服务器的原因
    public void login(FormBody body) {
        // Captured now, so the callback starts and finishes the activity that sent the request
        // even if register runs again in the meantime.
        final BaseActivity activity = rootActivity;
        OkhttpUtils.getInstance().AsynPost(ConstantUrl.getLogin(), body, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                // A network failure is only logged; the user stays on the login screen.
                DebugLog.i("zzz", "--登录失败--" + e.getMessage());
            }

            @Override
            public void onSuccess(String data) throws IOException {
                UserInfo userInfo = JSON.parseObject(data, UserInfo.class);
                // A response that parses to null changes no state and leaves the screen as it is.
                if (userInfo == null) {
                    return;
                }
                // The flag and raw JSON go to preferences while currentUser holds the parsed copy
                // in memory; all three are set before the main screen starts.
                PrefersUtils.putBoolean("islogin", true);
                PrefersUtils.putString("currentuser", data);
                ConstantData.currentUser = userInfo;
                Intent it = new Intent(activity, MainActivity.class);
                activity.startActivity(it);
                // Finishing removes the login screen, so pressing back on the main screen does not
                // return to it.
                activity.finish();
            }

            @Override
            public void onError() throws IOException {

            }
        });
    }
}
