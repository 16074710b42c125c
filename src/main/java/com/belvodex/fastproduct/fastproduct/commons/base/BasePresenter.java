/*
 * Base for presenters: gives subclasses the signed-in user's id and a shared SMS-code request that
 * starts the caller's countdown only after the server accepts it. Requests go through the shared
 * OkhttpUtils client, whose callbacks arrive on the main thread.
 */
package com.belvodex.fastproduct.fastproduct.commons.base;

import android.os.CountDownTimer;

import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import java.io.IOException;

import okhttp3.FormBody;

/**
 * Presenter基类
 */
public class BasePresenter {
    /**
     * Not assigned in this class.
     */
    protected BaseActivity rootActivity;//所在的页面

    //当前登录用户的id，未登录为空
    protected String getUserId() {
        return ConstantData.currentUser == null ? "" : ConstantData.currentUser.getId();
    }

    //获取短信验证码（注册、找回密码、修改手机号共用）：成功后开始倒计时
    protected void getSmsCode(String url, FormBody body, final CountDownTimer countDownTimer) {
        // onSuccess runs on the main thread, so the toast and the timer start happen there; a
        // failed or rejected send never starts the timer.
        OkhttpUtils.getInstance().AsynPost(url, body, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                DebugLog.i("zzz", "--短信验证码失败--" + e.getMessage());
            }

            @Override
            public void onSuccess(String data) throws IOException {
                ToastUrils.showMessage("验证码已发送");
                countDownTimer.start();
            }

            // Left empty because OkhttpUtils has already shown the server's msg before it calls
            // onError.
            @Override
            public void onError() throws IOException {

            }
        });
    }
}
