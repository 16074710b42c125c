/*
 * Lets a user reset a password by phone number. The base activity's hooks inflate the layout,
 * register the shared RegisterPresenter singleton, look up the views, wire the two buttons and
 * pre-fill the phone. The code button checks the phone and hands the number, with the timer built
 * in iniView, to getResetCode. The submit button checks all four fields in a fixed order and posts
 * a form body to resetPassword. The timer is created once for each activity and cancelled in
 * onDestroy.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.login.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.login.presenter.RegisterPresenter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.utils.StringUtil;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import okhttp3.FormBody;

//找回密码/修改密码
public class ForgetPasswordActivity extends BaseActivity {
    private EditText et_phonenum_forget, et_phonecode_forget, et_password_forget, et_passwordtwo_forget;
    private TextView tv_getvercode_forget, tv_commit_forget;
    /**
     * Built once in iniView and passed to the presenter with every code request. It is cancelled
     * in onDestroy, so its ticks stop updating the label after the screen closes.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int setContentViewId() {
        return R.layout.activity_forgetpassword;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_forget;
    }

    @Override
    public void registerPresenter() {
        RegisterPresenter.register(this);
    }

    @Override
    public void unRegisterPresenter() {
        RegisterPresenter.unRegister();
    }

    @Override
    public void iniView() {
        et_phonenum_forget = (EditText) findViewById(R.id.et_phonenum_forget);
        et_phonecode_forget = (EditText) findViewById(R.id.et_phonecode_forget);
        et_password_forget = (EditText) findViewById(R.id.et_password_forget);
        et_passwordtwo_forget = (EditText) findViewById(R.id.et_passwordtwo_forget);
        tv_getvercode_forget = (TextView) findViewById(R.id.tv_getvercode_forget);
        tv_commit_forget = (TextView) findViewById(R.id.tv_commit_forget);
        // Must run after the code button is looked up, because the timer captures that TextView.
        countDownTimer = countDown(tv_getvercode_forget);
    }

    @Override
    public void iniClick() {
        //获取验证码
        tv_getvercode_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonenum = et_phonenum_forget.getText().toString();
                // checkPhone shows its own toast on failure, so nothing more is needed here when
                // it returns false.
                if (checkPhone(phonenum)) {
                    getPresenter().getResetCode(phonenum, countDownTimer);
                }
            }
        });
        //提交
        tv_commit_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonenum = et_phonenum_forget.getText().toString();
                String phonecode = et_phonecode_forget.getText().toString();
                String password = et_password_forget.getText().toString();
                String passwordtwo = et_passwordtwo_forget.getText().toString();
                // The checks run in this order and stop at the first failure, so at most one toast
                // appears: empty code or passwords, then phone (left to checkPhone), then matching
                // passwords, then length.
                if (phonecode.isEmpty() || password.isEmpty() || passwordtwo.isEmpty()) {
                    ToastUrils.showMessage("填写内容不能为空");
                    return;
                }
                if (!checkPhone(phonenum)) {
                    return;
                }
                if (!password.equals(passwordtwo)) {
                    ToastUrils.showMessage("两次填写的密码不一致");
                    return;
                }
                // The bounds are passed as 6 and 16; whether the ends count is decided inside
                // StringUtil.StringLength.
                if (!StringUtil.StringLength(6, 16, password)) {
                    ToastUrils.showMessage("您填写密码必须大于6位或小于16位");
                    return;
                }
                // Only the first password goes into the form; passwordtwo serves only the equality
                // check above.
                FormBody body = new FormBody.Builder().add("key", "YOUR_API_KEY")
                        .add("phone", phonenum)
                        .add("phonecode", phonecode)
                        .add("password", password)
                        .build();
                getPresenter().resetPassword(body);
            }
        });
    }

    /**
     * Registers this activity again when the singleton has been cleared, for example after
     * unRegisterPresenter ran, so the click handlers get a presenter bound to this screen instead
     * of null.
     */
    private RegisterPresenter getPresenter() {
        if (RegisterPresenter.getInstance() == null) {
            RegisterPresenter.register(this);
        }
        return RegisterPresenter.getInstance();
    }

    //手机号不能为空且须为标准手机号（修改手机号页共用）
    public static boolean checkPhone(String phonenum) {
        if (phonenum.isEmpty()) {
            ToastUrils.showMessage("填写内容不能为空");
            return false;
        }
        if (!StringUtil.phoneNumVerification(phonenum)) {
            ToastUrils.showMessage("您填写的手机号不是标准的手机号");
            return false;
        }
        return true;
    }

    //60秒倒计时，期间不能再次获取（修改手机号页共用）
    public static CountDownTimer countDown(final TextView tv_getvercode) {
        // 60000 ms in total with 1000 ms ticks; millisUntilFinished / 1000 truncates, so 42500 ms
        // shows as 42.
        return new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is turned off on every tick and turned back on only in onFinish,
                // which blocks taps while the count runs.
                tv_getvercode.setClickable(false);
                tv_getvercode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                tv_getvercode.setClickable(true);
                tv_getvercode.setText("获取验证码");
            }
        };
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void onProgrammerDo() {

    }

    @Override
    public void iniData() {
        //已登录时填入当前手机号
        if (ConstantData.currentUser != null) {
            // Only pre-fills the phone field; the user can still edit it before asking for a code.
            et_phonenum_forget.setText(ConstantData.currentUser.getTelphone());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops further ticks from writing to a view of a
        // destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
