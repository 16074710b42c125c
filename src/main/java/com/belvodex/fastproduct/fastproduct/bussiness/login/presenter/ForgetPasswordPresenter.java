package com.belvodex.fastproduct.fastproduct.bussiness.login.presenter;

import android.content.Intent;
import android.os.CountDownTimer;

import com.belvodex.fastproduct.fastproduct.bussiness.login.ui.LoginActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BasePresenter;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import java.io.IOException;

import okhttp3.FormBody;

/**
 * 找回/修改密码：短信验证码、重置密码
 */
public class ForgetPasswordPresenter extends BasePresenter {
    private static ForgetPasswordPresenter presenter;

    private ForgetPasswordPresenter(BaseActivity baseActivity) {
        this.rootActivity = baseActivity;
    }

    public static ForgetPasswordPresenter getInstance() {
        return presenter;
    }

    public static void register(BaseActivity baseActivity) {
        presenter = new ForgetPasswordPresenter(baseActivity);
    }

    public static void unRegister() {
        presenter = null;
    }

    //获取短信验证码：成功后开始倒计时
    public void getResetCode(String phone, final CountDownTimer countDownTimer) {
        FormBody body = new FormBody.Builder().add("key", "YOUR_API_KEY")
                .add("phone", phone)
                .build();
        OkhttpUtils.getInstance().AsynPost(ConstantUrl.getResetCode(), body, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                DebugLog.i("zzz", "--短信验证码失败--" + e.getMessage());
            }

            @Override
            public void onSuccess(String data) throws IOException {
                ToastUrils.showMessage("验证码已发送");
                countDownTimer.start();
            }

            @Override
            public void onError() throws IOException {

            }
        });
    }

    //重置密码：成功后回到登录页
    public void resetPassword(FormBody body) {
        final BaseActivity activity = rootActivity;
        OkhttpUtils.getInstance().AsynPost(ConstantUrl.getResetPassword(), body, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                DebugLog.i("zzz", "--重置密码失败--" + e.getMessage());
            }

            @Override
            public void onSuccess(String data) throws IOException {
                ToastUrils.showMessage("密码修改成功，请重新登录");
                Intent it = new Intent(activity, LoginActivity.class);
                activity.startActivity(it);
                activity.finish();
            }

            @Override
            public void onError() throws IOException {

            }
        });
    }
}
