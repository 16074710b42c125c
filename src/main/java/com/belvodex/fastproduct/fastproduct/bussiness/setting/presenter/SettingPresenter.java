/*
 * Sends the settings requests that change the logged-in user's contact number or login phone, and
 * requests the SMS code for a phone change. Both requests read the user id from
 * ConstantData.currentUser, so a user must be logged in before either is called. A successful edit
 * updates that shared user object, saves it to preferences, announces it over EventBus and closes
 * the activity bound by register.
 */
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

    //获取修改手机号的短信验证码
    public void getPhoneCode(String phone, CountDownTimer countDownTimer) {
        // Uses the same form fields as editUser, and the countdown timer is handed on to
        // getSmsCode with the request.
        FormBody body = new FormBody.Builder().add("key", "YOUR_API_KEY")
                .add("userId", ConstantData.currentUser.getId())
                .add("phone", phone)
                .build();
        getSmsCode(ConstantUrl.getChangePhoneCode(), body, countDownTimer);
    }

    //修改联系人手机号（phonecode为null时）或登录手机号：成功后保存当前用户，通知我的页面刷新，关闭设置页
    public void editUser(final String phone, String phonecode) {
        // A null code selects the contact path. For example, editUser("13800000000", null) posts
        // only "contact" to the edit-contact URL, while a non-null code posts "phone" and
        // "phonecode" to the change-phone URL.
        final boolean contact = phonecode == null;
        FormBody.Builder body = new FormBody.Builder().add("key", "YOUR_API_KEY")
                .add("userId", ConstantData.currentUser.getId());
        if (contact) {
            body.add("contact", phone);
        } else {
            body.add("phone", phone).add("phonecode", phonecode);
        }
        // Captured now, so the activity that made the request is the one finished, even if
        // register rebinds the presenter meanwhile.
        final BaseActivity activity = rootActivity;
        String url = contact ? ConstantUrl.getEditContact() : ConstantUrl.getChangePhone();
        OkhttpUtils.getInstance().AsynPost(url, body.build(), new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                DebugLog.i("zzz", "--修改失败--" + e.getMessage());
            }

            @Override
            public void onSuccess(String data) throws IOException {
                if (contact) {
                    // Only the field matching the chosen path changes, and the rest of the stored
                    // user is kept.
                    ConstantData.currentUser.setContact(phone);
                } else {
                    ConstantData.currentUser.setTelphone(phone);
                }
                // Saved as JSON under "currentuser" so the change outlives the process. The event
                // with the same name tells listeners to re-read it.
                PrefersUtils.putString("currentuser", JSON.toJSONString(ConstantData.currentUser));
                EventBus.getDefault().post(new EventBusBundle("currentuser", ""));
                ToastUrils.showMessage("修改成功");
                // An error answer runs onError, which does nothing, so the page then stays open
                // with no message.
                activity.finish();
            }

            @Override
            public void onError() throws IOException {

            }
        });
    }
}
