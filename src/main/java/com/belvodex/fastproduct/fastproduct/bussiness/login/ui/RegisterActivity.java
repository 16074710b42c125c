/*
 * Runs the merchant sign-up screen, gathering phone, password, image code, SMS code, contact, sex,
 * shop and area details, then posting them through RegisterPresenter. iniView looks up the views
 * and starts the area download that builds the AddressChooer, iniClick wires every button, and
 * iniData loads the first image code. The listeners dereference view fields set in iniView, so
 * iniView has to run before iniClick and iniData. The activity shares the presenter singleton, the
 * sex code, the address chooser and one countdown timer between handlers, and onDestroy cancels
 * that timer.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.address.presenter.AddressPresenter;
import com.belvodex.fastproduct.fastproduct.bussiness.login.presenter.RegisterPresenter;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.ui.ArticleDetialActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseAdapter2;
import com.belvodex.fastproduct.fastproduct.commons.chooser.AddressChooer;
import com.belvodex.fastproduct.fastproduct.commons.retrofithttp.XRetrofitUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.CodeUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.CommonUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.belvodex.fastproduct.fastproduct.commons.utils.PermissionUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.StringUtil;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class RegisterActivity extends BaseActivity {
    private EditText et_phonenum_register, et_password_register, et_passwordtwo_register, et_code_register, et_shopnum_register, et_phonecode_register;
    private TextView tv_login_register, tv_getvercode_register, tv_commit_register, tv_mian_register;
    private ImageView iv_numvercode_register, iv_introduction_register;
    /**
     * Filled only by the AddressPicker callback in setAddressPicker; the submit path reads the
     * location label text instead of these fields.
     */
    private String districtz = "", cityz = "", provincez = "";
    private EditText et_shopname_register, et_addressdetial_register;
    /**
     * Sex code sent to the server: 0 means none chosen and blocks submit, 1 is the man button and
     * 2 the other button, set by the RadioGroup listener.
     */
    private int sex = 0;
    private TextView tv_location_register;
    private EditText et_name_register;
    /**
     * Stays null until getAddress's request succeeds; the location tap checks for null before use.
     */
    private AddressChooer addressChooer = null;
    private RadioButton rb_man_register, rb_Maam_register;
    private RadioGroup rgp_register;
    private PermissionUtils permissionUtils;

    @Override
    public int setContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_register;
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
    protected void onDestroy() {
        // countDownTimer is a final field built at construction, so it is never null here;
        // cancelling stops ticks from touching the view after the activity is gone.
        countDownTimer.cancel();//离开页面时停止倒计时
        super.onDestroy();
    }

    @Override
    public void iniView() {
        tv_mian_register = (TextView) findViewById(R.id.tv_mian_register);
        // Builds a fresh six-entry shop-area list on each tap and shows it in a bottom popup; the
        // chosen entry becomes the label text read on submit.
        tv_mian_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<String>();
                list.add("20平米以下");
                list.add("20-200平米");
                list.add("200-800平米");
                list.add("800-6000平米");
                list.add("6000平米以上");
                list.add("批发市场");
                showPullPopu(tv_mian_register, list);
            }
        });
        tv_login_register = (TextView) findViewById(R.id.tv_login_register);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_edit);
        et_phonenum_register = (EditText) findViewById(R.id.et_phonenum_register);
        et_password_register = (EditText) findViewById(R.id.et_password_register);
        et_passwordtwo_register = (EditText) findViewById(R.id.et_passwordtwo_register);
        et_code_register = (EditText) findViewById(R.id.et_code_register);
        et_shopnum_register = (EditText) findViewById(R.id.et_shopnum_register);
        iv_numvercode_register = (ImageView) findViewById(R.id.iv_numvercode_register);
        et_phonecode_register = (EditText) findViewById(R.id.et_phonecode_register);
        tv_getvercode_register = (TextView) findViewById(R.id.tv_getvercode_register);
        tv_commit_register = (TextView) findViewById(R.id.tv_commit_register);
        iv_introduction_register = (ImageView) findViewById(R.id.iv_introduction_register);
        et_name_register = (EditText) findViewById(R.id.et_name_register);
        rb_man_register = (RadioButton) findViewById(R.id.rb_man_register);
        rb_Maam_register = (RadioButton) findViewById(R.id.rb_Maam_register);
        tv_location_register = (TextView) findViewById(R.id.tv_location_register);
        et_addressdetial_register = (EditText) findViewById(R.id.et_addressdetial_register);
        et_shopname_register = (EditText) findViewById(R.id.et_shopname_register);
        rgp_register = (RadioGroup) findViewById(R.id.rgp_register);


        // Starts the area download as soon as the views exist, so the chooser is usually ready
        // before the user taps the location label.
        getAddress();
    }

    /**
     * Shows lists in a full-width bottom popup while dimming the activity window to 30% opacity;
     * the dismiss listener restores full opacity however the popup closes, whether by item tap or
     * outside touch.
     */
    private void showPullPopu(View showParentView, List<String> lists) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popuView = inflater.inflate(R.layout.popu_pullpopu, null);
        RecyclerView rv_pull = (RecyclerView) popuView.findViewById(R.id.rv_pull);
        rv_pull.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is made per popup, so the index it records on click does not carry over to
        // the next opening.
        ChooseAdapter chooseAdapter = new ChooseAdapter(this, lists);
        rv_pull.setAdapter(chooseAdapter);

        PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set alongside outside-touchable so touches outside the popup
        // can dismiss it; the transparent colour keeps it invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        chooseAdapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Records the tapped index on the adapter and refreshes it, copies the entry into
                // the area label, then closes, which triggers the alpha restore.
                chooseAdapter.currentPosition = position;
                chooseAdapter.notifyDataSetChanged();
                tv_mian_register.setText(lists.get(position));
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(showParentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void iniClick() {
        tv_login_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(it);
            }
        });
        //获取验证码
        tv_getvercode_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty fields, image code
                // length, phone format, matching passwords, password length bounds 6 and 16.
                String phonenum = et_phonenum_register.getText().toString();
                String password = et_password_register.getText().toString();
                String passwordtwo = et_passwordtwo_register.getText().toString();
                String code = et_code_register.getText().toString();
                if (phonenum.isEmpty() || password.isEmpty() || passwordtwo.isEmpty() || code.isEmpty()) {
                    ToastUrils.showMessage("填写内容不能为空");
                    return;
                }
                // The image code must be exactly four characters, so "123" and "12345" both stop
                // here with a toast.
                if (code.length() != 4) {
                    ToastUrils.showMessage("您填写验证码不是4位");
                    return;
                }
                if (!StringUtil.phoneNumVerification(phonenum)) {
                    ToastUrils.showMessage("您填写的手机号不是标准的手机号");
                    return;
                }
                if (!password.equals(passwordtwo)) {
                    ToastUrils.showMessage("两次填写的密码不一致");
                    return;
                }
                if (!StringUtil.StringLength(6, 16, password)) {
                    ToastUrils.showMessage("您填写密码必须大于6位或小于16位");
                    return;
                }
                // The presenter is a static singleton that unRegisterPresenter can clear;
                // re-registering this activity before use avoids a null dereference.
                if (RegisterPresenter.getInstance() == null) {
                    RegisterPresenter.register(RegisterActivity.this);
                }
                // Passes the image code together with the countdown timer, so the presenter can
                // drive the resend countdown on the button.
                RegisterPresenter.getInstance().getPhoneCode(phonenum, password, code, countDownTimer);
            }
        });
        //提交

        tv_commit_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phonenum = et_phonenum_register.getText().toString();
                String password = et_password_register.getText().toString();
                String passwordtwo = et_passwordtwo_register.getText().toString();
                String code = et_code_register.getText().toString();
                String phonecode = et_phonecode_register.getText().toString();
                String name = et_name_register.getText().toString();
                String addressdetial = et_addressdetial_register.getText().toString();
                String shopname = et_shopname_register.getText().toString();
                String location = tv_location_register.getText().toString();
                String mian = tv_mian_register.getText().toString();
                String shopnum = et_shopnum_register.getText().toString();
                // Only showPullPopu's item click changes this label, so if it still equals the
                // prompt string no shop area was picked.
                if (mian.equals("请选择店铺面积")) {
                    ToastUrils.showMessage("请选择店铺面积");
                    return;
                }
                // sex == 0 counts as empty, so a sex button must have been checked; location is
                // the chooser's text, so it stays empty until an address is chosen.
                if (phonenum.isEmpty() || password.isEmpty() || passwordtwo.isEmpty() || code.isEmpty() || phonecode.isEmpty() || name.isEmpty() || addressdetial.isEmpty() || shopname.isEmpty() || location.isEmpty() || sex == 0 || shopnum.isEmpty()) {
                    ToastUrils.showMessage("填写内容不能为空");
                    return;
                }
                if (code.length() != 4) {
                    ToastUrils.showMessage("您填写验证码不是4位");
                    return;
                }
                if (!StringUtil.phoneNumVerification(phonenum)) {
                    ToastUrils.showMessage("您填写的手机号不是标准的手机号");
                    return;
                }
                if (!password.equals(passwordtwo)) {
                    ToastUrils.showMessage("两次填写的密码不一致");
                    return;
                }
                if (!StringUtil.StringLength(6, 16, password)) {
                    ToastUrils.showMessage("您填写密码必须大于6位或小于16位");
                    return;
                }

                // Field names are those the server expects; sex goes as "1" or "2", unique is the
                // device id, area is the location label text and shopArea is the popup entry.
                FormBody body = new FormBody.Builder().add("key", "YOUR_API_KEY")
                        .add("phone", phonenum)
                        .add("password", password)
                        .add("verify", code)
                        .add("phonecode", phonecode)
                        .add("unique", CommonUtils.getDeviceId())
                        .add("username", name)
                        .add("sex", sex + "")
                        .add("shopName", shopname)
                        .add("area", location)
                        .add("address", addressdetial)
                        .add("shopArea", mian)
                        .add("shopNum", shopnum)
                        .build();
                // Logs the outgoing fields except the password, for debugging.
                DebugLog.i("zzz", "--phone--" + phonenum
                        + "vertify" + code
                        + "phonecode" + phonecode
                        + "unique" + CommonUtils.getDeviceId() + "-username-" + name
                        + "-sex-" + sex + "-shopName-" + shopname
                        + "-area-" + location + "-address-" + addressdetial
                        + "-shopArea-" + mian);
                if (RegisterPresenter.getInstance() == null) {
                    RegisterPresenter.register(RegisterActivity.this);
                }
                RegisterPresenter.getInstance().getRegisterInfo(body);
            }
        });
        //点击注册说明
        iv_introduction_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(RegisterActivity.this, ArticleDetialActivity.class);
                it.putExtra("ARTICLETYPE", "register");
                startActivity(it);
            }
        });
        //点击刷新图片验证码
        iv_numvercode_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RegisterPresenter.getInstance() == null) {
                    RegisterPresenter.register(RegisterActivity.this);
                }
                RegisterPresenter.getInstance().getFourVerfity(iv_numvercode_register);
            }
        });
        //点击获取地址信息
        tv_location_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addressChooer is null if the area request failed, returned no data or has not
                // finished, because only onSuccess assigns it.
                if (addressChooer != null) {
                    addressChooer.showAddressChoose(new AddressChooer.OnAddressChoose() {
                        @Override
                        public void onAddressChoose(String address) {
                            // The chooser's formatted address string replaces the label and is
                            // later sent as area.
                            tv_location_register.setText(address);
                        }
                    });
                } else {
                    ToastUrils.showMessage("地址选择器未初始化");
                }
            }
        });
        rgp_register.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other checked id, such as -1 from clearing the group, leaves the previous
                // sex value in place.
                switch (i) {
                    case R.id.rb_man_register:
                        sex = 1;
                        break;
                    case R.id.rb_Maam_register:
                        sex = 2;
                        break;
                    default:
                        break;
                }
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
        //初始化验证码
        if (RegisterPresenter.getInstance() == null) {
            RegisterPresenter.register(RegisterActivity.this);
        }
        // Asks the presenter to load the first image code straight into the ImageView; tapping the
        // image repeats this request.
        RegisterPresenter.getInstance().getFourVerfity(iv_numvercode_register);
    }

    /**
     * 生成验证码图片
     */
    public void createPicCode() {
        String code = CodeUtils.getInstance().createCode();
        DebugLog.i("zzz", "--图片验证码code--" + code);
        Bitmap bitmap = CodeUtils.getInstance().createBitmap(code);
        iv_numvercode_register.setImageBitmap(bitmap);


    }


    /**
     * 获取城市信息
     */
    private void getAreas() {
        // Registers this activity with AddressPresenter if needed, then hands the area JSON it
        // returns to setAddressPicker.
        if (AddressPresenter.getInstance() == null)
            AddressPresenter.register(this);
        AddressPresenter.getInstance().getAreas(new AddressPresenter.IGetAreas() {
            @Override
            public void getAreas(String data) {
                setAddressPicker(data);
            }
        });
    }

    /**
     * Parses json as an array of AddressPicker.Province and shows a gray-styled picker; a pick
     * writes "province-city-county" to the location label and stores the three parts separately.
     */
    private void setAddressPicker(String json) {
        ArrayList<AddressPicker.Province> data = new ArrayList<>();
        // The JSON array must match AddressPicker.Province's shape for parseArray to map it; the
        // parsed items are copied into the list the picker receives.
        data.addAll(JSON.parseArray(json, AddressPicker.Province.class));
        AddressPicker picker = new AddressPicker(this, data);
        picker.setLineColor(getResources().getColor(R.color.color_gray));
        picker.setTextColor(getResources().getColor(R.color.color_gray));
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String county) {
                DebugLog.i("zzz", "---城市选择器---" + province + city + county);
                tv_location_register.setText(province + "-" + city + "-" + county);
                provincez = province;
                cityz = city;
                districtz = county;
            }
        });
        picker.show();
    }

    private void getAddress() {
        // POSTs to Members/getAreas with a single "none" parameter; only the success callback
        // acts, and the other three callbacks leave addressChooer null.
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder().setUrl("Members/getAreas").setParams("none","").build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                // The raw response string is handed to AddressChooer, which builds its choices
                // from it.
                addressChooer = new AddressChooer(RegisterActivity.this, data);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });
    }


    /**
     * Counts 60 seconds in one-second ticks for the SMS resend button; it is created before the
     * views exist, but its callbacks touch the button only once started.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        public void onTick(long millisUntilFinished) {//当发生改变时发生
            tv_getvercode_register.setClickable(false);
            // Integer division truncates, so 59400 ms remaining shows "59秒后重发"; the button stays
            // unclickable for the whole countdown.
            tv_getvercode_register.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        public void onFinish() {//当结束时发生
            // Re-enables the button and restores its original label so a new code can be
            // requested.
            tv_getvercode_register.setClickable(true);
            tv_getvercode_register.setText("获取验证码");
        }


    };
}
