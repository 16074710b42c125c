/*
 * Login screen: it finds its views, wires the click handlers, and sends a phone number and
 * password form to LoginPresenter. The base lifecycle hooks register and unregister the presenter.
 * The register and forgot-password links first ask for the phone-status permission through
 * PermissionUtils, and only open their screen from the permissionSuccess callback. For that reason
 * the system permission result has to be passed back into PermissionUtils. iniClick and iniData
 * use fields assigned in iniView, so iniView must run before them.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.login.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.login.presenter.LoginPresenter;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.ui.ArticleDetialActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.belvodex.fastproduct.fastproduct.commons.utils.PermissionUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.StringUtil;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import okhttp3.FormBody;

//登录页
public class LoginActivity extends BaseActivity {
    private TextView tv_register_login;
    private EditText et_phonenum_login,et_password_login;
    private Button iv_login_login;
    private TextView tv_forgetpassword_login;
    private PermissionUtils permissionUtils;
    private ImageView iv_introduction_login;
    public static void start(Context context){
        Intent it=new Intent(context,LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
        // Activity; setFlags replaces any flags already on the intent.
        it.setFlags(it.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
    @Override
    public int setContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_login;
    }

    @Override
    public void registerPresenter() {
        LoginPresenter.register(this);
    }

    @Override
    public void unRegisterPresenter() {
        LoginPresenter.unRegister();
    }

    @Override
    public void iniView() {
        permissionUtils=new PermissionUtils(this);
        tv_register_login=(TextView)findViewById(R.id.tv_register_login);
        et_phonenum_login=(EditText)findViewById(R.id.et_phonenum_login);
        et_password_login=(EditText)findViewById(R.id.et_password_login);
        iv_login_login=(Button)findViewById(R.id.iv_login_login);
        // Gives press feedback by dropping the button's elevation to 0 on touch-down and restoring
        // it to 10 on touch-up; setElevation needs API 21, hence the TargetApi annotation.
        iv_login_login.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action=event.getAction();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:iv_login_login.setElevation(0);
                        DebugLog.i("zzz","1");
                        break;
                    case MotionEvent.ACTION_UP:iv_login_login.setElevation(10);
                        DebugLog.i("zzz","3");
                        break;
                }
                // Returning false leaves the touch event unconsumed, so the button's
                // OnClickListener still receives the click.
                return false;
            }
        });
        tv_forgetpassword_login=(TextView)findViewById(R.id.tv_forgetpassword_login);
        iv_introduction_login=(ImageView)findViewById(R.id.iv_introduction_login);
    }

    @Override
    public void iniClick() {
        tv_register_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注册
                permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        Intent it=new Intent(LoginActivity.this,RegisterActivity.class);
                        startActivity(it);
                    }
                });
                String[] premission = {PermissionUtils.PHONE_STATUS};
                permissionUtils.askActivityPermission(premission, PermissionUtils.REQUEST_CODE);
            }
        });
        iv_login_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录
                String password=et_password_login.getText().toString();
                String phoneNum=et_phonenum_login.getText().toString();
                // Checks run in order: both fields non-empty, then phone format, then password
                // length bounds 6 and 16. For example, a valid phone with password "12345" passes
                // the first two checks and is stopped by the length check.
                if (!phoneNum.isEmpty() && !password.isEmpty()){
                    if(!StringUtil.phoneNumVerification(phoneNum)){
                        ToastUrils.showMessage("您填写的手机号不是标准的手机号");
                    }else{
                        if(!StringUtil.StringLength(6,16,password)){
                            ToastUrils.showMessage("您填写密码必须大于6位或小于16位");
                        }else{
                            // Form fields sent to the server are key, telphone and password; the
                            // typed values are sent exactly as entered.
                            FormBody fb=new FormBody.Builder().add("key","YOUR_API_KEY")
                                    .add("telphone", phoneNum)
                                    .add("password",password)
                                    .build();
                            // The presenter instance can be null here, for example after
                            // unRegisterPresenter has run, so it is registered again against this
                            // activity before login is called.
                            if(LoginPresenter.getInstance()==null){
                                LoginPresenter.register(LoginActivity.this);
                            }
                            LoginPresenter.getInstance().login(fb);
                        }
                    }
                }else{
                    ToastUrils.showMessage("填写内容不能为空");
                }
            }
        });
        tv_forgetpassword_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记密码
                permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        Intent it=new Intent(LoginActivity.this,ForgetPasswordActivity.class);
                        startActivity(it);
                    }
                });
                String[] premission = {PermissionUtils.PHONE_STATUS};
                permissionUtils.askActivityPermission(premission, PermissionUtils.REQUEST_CODE);
            }
        });
        iv_introduction_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(LoginActivity.this, ArticleDetialActivity.class);
                // The "login" value of ARTICLETYPE is what ArticleDetialActivity receives to
                // decide which article to show.
                it.putExtra("ARTICLETYPE","login");
                startActivity(it);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void onProgrammerDo() {

    }

    @Override
    public void iniData() {
       // If a current user is already held in ConstantData, the phone field is prefilled with that
       // user's number; otherwise it is left empty.
       if(ConstantData.currentUser!=null){
           et_phonenum_login.setText(ConstantData.currentUser.getTelphone());
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that PermissionUtils can match it against REQUEST_CODE and call
        // the permissionSuccess listener that was last registered.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
