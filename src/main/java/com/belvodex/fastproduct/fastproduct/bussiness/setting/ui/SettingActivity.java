/*
 * Edits either the contact number (settingpage 1, the default) or the login phone (settingpage 2).
 * Both pages share one layout, with the unused section hidden. BaseActivity's fixed order first
 * wires views and clicks, then reads settingpage from the intent, then reveals the matching
 * section and fills the current contact. Clicks validate input and the login state, then call
 * SettingPresenter, which registers itself again if another activity has cleared it.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.setting.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.login.ui.ForgetPasswordActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.setting.presenter.SettingPresenter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

//设置：settingpage 1 编辑联系人，2 修改手机号
public class SettingActivity extends BaseActivity {
    private TextView tv_title_setting, tv_getvercode_setting, tv_commit_setting;
    private LinearLayout ll_contact_setting, ll_phone_setting;
    private EditText et_contact_setting, et_phonenum_setting, et_phonecode_setting;
    /**
     * Read again at click time, so the listeners set up before iniIntent still see the value from
     * the intent.
     */
    private int settingpage = 1;
    private CountDownTimer countDownTimer;

    @Override
    public int setContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_setting;
    }

    @Override
    public void registerPresenter() {
        SettingPresenter.register(this);
    }

    @Override
    public void unRegisterPresenter() {
        SettingPresenter.unRegister();
    }

    @Override
    public void iniView() {
        tv_title_setting = (TextView) findViewById(R.id.tv_title_setting);
        tv_getvercode_setting = (TextView) findViewById(R.id.tv_getvercode_setting);
        tv_commit_setting = (TextView) findViewById(R.id.tv_commit_setting);
        ll_contact_setting = (LinearLayout) findViewById(R.id.ll_contact_setting);
        ll_phone_setting = (LinearLayout) findViewById(R.id.ll_phone_setting);
        et_contact_setting = (EditText) findViewById(R.id.et_contact_setting);
        et_phonenum_setting = (EditText) findViewById(R.id.et_phonenum_setting);
        et_phonecode_setting = (EditText) findViewById(R.id.et_phonecode_setting);
        // Built once here and cancelled in onDestroy, so a countdown never outlives the page.
        countDownTimer = ForgetPasswordActivity.countDown(tv_getvercode_setting);
    }

    @Override
    public void iniClick() {
        //获取验证码
        tv_getvercode_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonenum = et_phonenum_setting.getText().toString();
                if (checkPhone(phonenum)) {
                    getPresenter().getPhoneCode(phonenum, countDownTimer);
                }
            }
        });
        //保存
        tv_commit_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 passes a null code, which makes editUser take the contact path.
                if (settingpage == 1) {
                    String contact = et_contact_setting.getText().toString();
                    if (checkPhone(contact)) {
                        getPresenter().editUser(contact, null);
                    }
                } else {
                    String phonenum = et_phonenum_setting.getText().toString();
                    String phonecode = et_phonecode_setting.getText().toString();
                    // The code is checked before the phone. For example, an empty code with any
                    // number shows this message and sends nothing.
                    if (phonecode.isEmpty()) {
                        ToastUrils.showMessage("填写内容不能为空");
                        return;
                    }
                    if (checkPhone(phonenum)) {
                        getPresenter().editUser(phonenum, phonecode);
                    }
                }
            }
        });
    }

    //手机号须合格，未登录时不能修改
    private boolean checkPhone(String phonenum) {
        // Format is checked before login, so an invalid number never reaches the login check.
        if (!ForgetPasswordActivity.checkPhone(phonenum)) {
            return false;
        }
        // The presenter reads the user id from currentUser, so the request must not be sent
        // without a login.
        if (ConstantData.currentUser == null) {
            ToastUrils.showMessage("请先登录");
            return false;
        }
        return true;
    }

    private SettingPresenter getPresenter() {
        // The static instance can be cleared by another activity's unRegister, so it is rebound to
        // this page when missing.
        if (SettingPresenter.getInstance() == null) {
            SettingPresenter.register(this);
        }
        return SettingPresenter.getInstance();
    }

    @Override
    public void iniIntent(Intent it) {
        // Any value other than 1, for example 2, selects the phone-change page.
        settingpage = it.getIntExtra("settingpage", 1);
    }

    @Override
    public void onProgrammerDo() {
        if (settingpage == 1) {
            tv_title_setting.setText("编辑联系人");
            ll_contact_setting.setVisibility(View.VISIBLE);
        } else {
            tv_title_setting.setText("修改手机号");
            ll_phone_setting.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void iniData() {
        //填入当前联系人手机号
        if (settingpage == 1 && ConstantData.currentUser != null) {
            et_contact_setting.setText(ConstantData.currentUser.getContact());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown before the base class unregisters the presenter.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
