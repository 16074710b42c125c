/*
 * Handles sign-up and password reset through OkhttpUtils. The image code is fetched with this
 * device's id and drawn into an ImageView, and the SMS requests go through a shared helper
 * together with the countdown timer. Both final submissions use backToLogin, which on success
 * shows a message, clears the stored login and restarts at the login screen. The instance sits in
 * a static slot that register sets and unRegister clears.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.login.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.ImageView;

import com.belvodex.fastproduct.fastproduct.bussiness.login.ui.LoginActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BasePresenter;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.CodeUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.CommonUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.PrefersUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import java.io.IOException;

import okhttp3.FormBody;

/**
 * 注册与找回密码：图片验证码、短信验证码、提交注册、重置密码
 */
public class RegisterPresenter extends BasePresenter {
    private static RegisterPresenter presenter;

    private RegisterPresenter(BaseActivity baseActivity) {
        this.rootActivity = baseActivity;
    }

    public static RegisterPresenter getInstance() {
        return presenter;
    }

    public static void register(BaseActivity baseActivity) {
        presenter = new RegisterPresenter(baseActivity);
    }

    public static void unRegister() {
        presenter = null;
    }

    //获取图片验证码：服务器按本机标识发放验证码，画成图片显示
    public void getFourVerfity(final ImageView imageView) {
        // The same device id goes out as unique in the sign-up SMS request, tying both requests to
        // this device.
        String url = ConstantUrl.getVerify(CommonUtils.getDeviceId());
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                DebugLog.i("zzz", "--图片验证码失败--" + e.getMessage());
            }

            @Override
            public void onSuccess(String data) throws IOException {
                // CodeUtils turns the response text into a bitmap, which is set on the view passed
                // in.
                imageView.setImageBitmap(CodeUtils.getInstance().createBitmap(data));
            }

            @Override
            public void onError() throws IOException {

            }
        });
    }

    //获取注册的短信验证码
    public void getPhoneCode(String phone, String password, String code, CountDownTimer countDownTimer) {
        // The sign-up SMS request carries the phone, the password, the typed image code and the
        // device id; the reset request sends only the phone.
        FormBody body = new FormBody.Builder().add("key", "YOUR_API_KEY")
                .add("phone", phone)
                .add("password", password)
                .add("verify", code)
                .add("unique", CommonUtils.getDeviceId())
                .build();
        // Both SMS requests share getSmsCode; only the URL and the form differ.
        getSmsCode(ConstantUrl.getPhoneCode(), body, countDownTimer);
    }

    //获取找回密码的短信验证码
    public void getResetCode(String phone, CountDownTimer countDownTimer) {
        getSmsCode(ConstantUrl.getResetCode(), new FormBody.Builder().add("key", "YOUR_API_KEY").add("phone", phone).build(), countDownTimer);
    }

    //提交注册
    public void getRegisterInfo(FormBody body) {
        // Registration and reset share backToLogin and differ only in URL and success message.
        backToLogin(ConstantUrl.getRegister(), body, "注册成功");
    }

    //重置密码
    public void resetPassword(FormBody body) {
        backToLogin(ConstantUrl.getResetPassword(), body, "密码修改成功，请重新登录");
    }

    //提交表单：成功后提示并回到登录页
    private void backToLogin(String url, FormBody body, final String message) {
        // Captured at call time, so the callback acts on the activity that sent the form.
        final BaseActivity activity = rootActivity;
        OkhttpUtils.getInstance().AsynPost(url, body, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                // A failed request is only logged, so the form stays open for another try.
                DebugLog.i("zzz", "--提交失败--" + e.getMessage());
            }

            @Override
            public void onSuccess(String data) throws IOException {
                ToastUrils.showMessage(message);
                //需重新登录：清除登录状态，登录页之外的页面都关闭
                PrefersUtils.putBoolean("islogin", false);
                // Only the stored flag and JSON are cleared; ConstantData.currentUser, set at
                // login, is not touched here.
                PrefersUtils.putString("currentuser", null);
                Intent it = new Intent(activity, LoginActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(it);
                activity.finish();
            }

            @Override
            public void onError() throws IOException {

            }
        });
    }
}
