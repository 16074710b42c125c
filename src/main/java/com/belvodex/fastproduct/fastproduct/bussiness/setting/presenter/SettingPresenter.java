package com.belvodex.fastproduct.fastproduct.bussiness.setting.presenter;

import android.os.CountDownTimer;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BasePresenter;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.PrefersUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.FormBody;

/**
 * 设置：修改联系人、修改手机号
 */
public class SettingPresenter extends BasePresenter {
    private static SettingPresenter presenter;

    private SettingPresenter(BaseActivity baseActivity) {
        this.rootActivity = baseActivity;
    }

    public static SettingPresenter getInstance() {
        return presenter;
    }

    public static void register(BaseActivity baseActivity) {
        presenter = new SettingPresenter(baseActivity);
    }

    public static void unRegister() {
        presenter = null;
    }

    //修改联系人手机号
    public void editContact(final String contact) {
        FormBody body = new FormBody.Builder().add("key", "YOUR_API_KEY")
                .add("userId", ConstantData.currentUser.getId())
                .add("contact", contact)
                .build();
        final BaseActivity activity = rootActivity;
        OkhttpUtils.getInstance().AsynPost(ConstantUrl.getEditContact(), body, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                DebugLog.i("zzz", "--修改联系人失败--" + e.getMessage());
            }

            @Override
            public void onSuccess(String data) throws IOException {
                ConstantData.currentUser.setContact(contact);
                saveCurrentUser(activity);
            }

            @Override
            public void onError() throws IOException {

            }
        });
    }

    //获取修改手机号的短信验证码：成功后开始倒计时
    public void getPhoneCode(String phone, final CountDownTimer countDownTimer) {
        FormBody body = new FormBody.Builder().add("key", "YOUR_API_KEY")
                .add("userId", ConstantData.currentUser.getId())
                .add("phone", phone)
                .build();
        OkhttpUtils.getInstance().AsynPost(ConstantUrl.getChangePhoneCode(), body, new OkhttpUtils.RequestCallback() {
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

    //修改登录手机号
    public void changePhone(final String phone, String phonecode) {
        FormBody body = new FormBody.Builder().add("key", "YOUR_API_KEY")
                .add("userId", ConstantData.currentUser.getId())
                .add("phone", phone)
                .add("phonecode", phonecode)
                .build();
        final BaseActivity activity = rootActivity;
        OkhttpUtils.getInstance().AsynPost(ConstantUrl.getChangePhone(), body, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                DebugLog.i("zzz", "--修改手机号失败--" + e.getMessage());
            }

            @Override
            public void onSuccess(String data) throws IOException {
                ConstantData.currentUser.setTelphone(phone);
                saveCurrentUser(activity);
            }

            @Override
            public void onError() throws IOException {

            }
        });
    }

    //保存当前用户，通知我的页面刷新，关闭设置页
    private void saveCurrentUser(BaseActivity activity) {
        PrefersUtils.putString("currentuser", JSON.toJSONString(ConstantData.currentUser));
        EventBus.getDefault().post(new EventBusBundle("currentuser", ""));
        ToastUrils.showMessage("修改成功");
        activity.finish();
    }
}
