/*
 * Collects a recipient's name, phone, gender, region and street address, and sends them to the
 * backend through AddressPresenter as a form. If the intent marks an edit (addresssign 1 with an
 * id), the stored address is fetched first and the form is filled from it. Otherwise addrId stays
 * "0" and the form creates a new address. The region comes from an AddressPicker built from JSON
 * that the presenter supplies. After a successful save, the screen closes and posts a
 * "notifyaddress" event so that the address list reloads.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.address.ui;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.address.bean.Address;
import com.belvodex.fastproduct.fastproduct.bussiness.address.presenter.AddressPresenter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.belvodex.fastproduct.fastproduct.commons.utils.StringUtil;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import okhttp3.FormBody;

public class AddressEditActivity extends BaseActivity {
    private EditText et_receiver_addressedit,et_phonenum_addressedit,et_addressdetial_addressedit;
    private TextView tv_location_addressedit,tv_ok_addressedit;
    private SwitchCompat switch_addressedit;
    private RadioGroup rgp_addressedit;
    private RadioButton rb_man_addressedit,rb_maam_addressedit;

    /**
     * These fields hold the form state sent by saveAddress. addrId "0" means a new address, and
     * the three region fields stay empty until a region is picked or filled in from an existing
     * address.
     */
    private String districtz = "",cityz = "" ,provincez = "" ,addrId = "0",name = "",phone = "",address = "";  //传递给后台的地址信息
    /**
     * Sent as "1" when the default switch is on at submit time, otherwise "0".
     */
    private int isDefault = 0;
    /**
     * Only the radio group listener changes this, so it stays 0 until a gender button is checked.
     */
    private int sex = 0; // 0--默认，1--男,2--女

    @Override
    public int setContentViewId() {
        return R.layout.activity_addressedit;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_addressedit;
    }

    @Override
    public void registerPresenter() {
    AddressPresenter.register(this);
    }

    @Override
    public void unRegisterPresenter() {
    AddressPresenter.unRegister();
    }

    @Override
    public void iniView() {
        et_receiver_addressedit = findViewById(R.id.et_receiver_addressedit);

        rgp_addressedit = findViewById(R.id.rgp_addressedit);
        rb_man_addressedit = findViewById(R.id.rb_man_addressedit);
        rb_maam_addressedit = findViewById(R.id.rb_Maam_addressedit);

        et_phonenum_addressedit = findViewById(R.id.et_phonenum_addressedit);

        tv_location_addressedit = findViewById(R.id.tv_location_addressedit);

        et_addressdetial_addressedit = findViewById(R.id.et_addressdetial_addressedit);

        switch_addressedit = findViewById(R.id.switch_addressedit);

        tv_ok_addressedit = findViewById(R.id.tv_ok_addressedit);

    }

    @Override
    public void iniClick() {
        tv_location_addressedit.setOnClickListener(new View.OnClickListener() {//城市选择点击
            @Override
            public void onClick(View view) {
                getAreas();
            }
        });

        tv_ok_addressedit.setOnClickListener(new View.OnClickListener() {//完成按钮点击
            @Override
            public void onClick(View view) {
                name = et_receiver_addressedit.getText().toString();
                phone = et_phonenum_addressedit.getText().toString();
                address = et_addressdetial_addressedit.getText().toString();

                boolean checked = switch_addressedit.isChecked();
                if (checked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }

                // A gender must be chosen: sex 0 blocks the save just like an empty text field.
                // The region is not checked here, so an unpicked region is sent as empty strings.
                if (name.isEmpty() || phone.isEmpty() || address.isEmpty() || sex == 0) {
                    ToastUrils.showMessage("您有未填写的内容需要填写");
                } else  {
                    // Only numbers that pass StringUtil.phoneNumVerification reach saveAddress.
                    if (StringUtil.phoneNumVerification(phone)) {
                        //保存地址信息
                        saveAddress();
                    } else {
                        ToastUrils.showMessage("您填写的手机号不是标准手机号");
                    }

                }
            }
        });

        rgp_addressedit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.rb_man_addressedit: //男
                        sex = 1;
                        break;
                    case R.id.rb_Maam_addressedit: // 女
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
        // Defaults to 0 when the extra is missing, which is treated the same as adding a new
        // address.
        int addresssign=it.getIntExtra("addresssign",0);
        // 0--除了1代表修改地址故其他的全部代表新增地址或初始值，--1--修改地址
        if (addresssign!=0) {
            if (addresssign==1) {
           //信息回填
                if (it.getStringExtra("idaddress") != null) {
                    addrId = it.getStringExtra("idaddress");
                    //请求地址信息
                    iniAddressInfo();
                }
            }
        }

    }

    @Override
    public void onProgrammerDo() {

    }

    @Override
    public void iniData() {

    }

    private void saveAddress() {
        String uid = "";
        // A missing user id is sent as an empty userId rather than stopping the request.
        if (ConstantData.currentUser.getId() != null) {
            uid = ConstantData.currentUser.getId();
        }
        FormBody body = new FormBody.Builder()
                .add("key", "YOUR_API_KEY")
                .add("userId", uid)
                .add("addrId", addrId)
                .add("name", name)
                .add("phone", phone)
                .add("province", provincez)
                .add("city", cityz)
                .add("district", districtz)
                .add("address", address)
                .add("isDefault", "" + isDefault)
                .add("sex", "" + sex)
                .build();
        DebugLog.i("zzz", "--新增加的地址---addrId-" + addrId + "-name-" + name + "-phone-" + phone + "-province-" + provincez + "-cityz-" + cityz + "-district-" + districtz + "-address-" + address + "isDefault" + isDefault + "-sex-" + sex + "-userId-" + ConstantData.currentUser.getId());

            if (AddressPresenter.getInstance() == null) {
                AddressPresenter.register(this);
            }
            AddressPresenter.getInstance().saveAddressInfo(body, new AddressPresenter.ISaveAddress() {
                @Override
                public void saveAddress() {
                    // Closing first and then posting lets AddressActivity, which is still
                    // subscribed, rebuild its list.
                    finish();
                    EventBus.getDefault().post(new EventBusBundle("notifyaddress",""));
                }
            });

    }

    private void getAreas() {
                // Same lazy registration as the other calls, so a null instance is not
                // dereferenced.
                if (AddressPresenter.getInstance() == null) {
            AddressPresenter.register(this);
        }
        AddressPresenter.getInstance().getAreas(new AddressPresenter.IGetAreas() {
            @Override
            public void getAreas(String data) {

                setAddressPicker(data);
            }
        });
    }

    private void setAddressPicker(String json) {
        ArrayList<AddressPicker.Province> data = new ArrayList<>();
        // The JSON must be an array shaped like AddressPicker.Province, and fastjson maps each
        // element to one province.
        data.addAll(JSON.parseArray(json, AddressPicker.Province.class));
        AddressPicker picker = new AddressPicker(AddressEditActivity.this, data);
        picker.setLineColor(getResources().getColor(R.color.color_gray));
        picker.setTextColor(getResources().getColor(R.color.color_gray));
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String county) {
                DebugLog.i("zzz", "---城市选择器---" + province + city + county);
                // The label joins the three parts with no separator: province "A", city "B",
                // county "C" shows "ABC".
                tv_location_addressedit.setText(province + city +county);
                // The picked names replace any values that iniAddressInfo filled in, and these are
                // what saveAddress sends.
                provincez = province;
                cityz = city;
                districtz = county;
            }
        });
        picker.show();
    }

    private void iniAddressInfo() {

        if (AddressPresenter.getInstance() == null) {
            AddressPresenter.register(this);
        }
        AddressPresenter.getInstance().getOneAddress(addrId, new AddressPresenter.IGetOneAddress() {
            @Override
            public void getOneAddress(Address address) {
                //信息回填
                et_receiver_addressedit.setText(address.getTruename());
                et_phonenum_addressedit.setText(address.getTelphone());
                et_addressdetial_addressedit.setText(address.getAddress());
                tv_location_addressedit.setText(address.getProvince()+address.getCity()+address.getDistrict());
                // Only "1" selects the male button, and any other value selects the other button.
                // If the radio group listener is already attached, checking the button also sets
                // sex through it.
                if (address.getSex().equals("1")) {
                    rb_man_addressedit.setChecked(true);
                } else {
                   rb_maam_addressedit.setChecked(true);
                }
                // The switch is only read when the form is submitted, so isDefault is taken from
                // it then and not here.
                if (address.getIsDefault().equals("1")) {
                    switch_addressedit.setChecked(true);
                } else {
                    switch_addressedit.setChecked(false);
                }

                // Keeping the stored region means an edit saved without reopening the picker sends
                // the original province, city and district.
                provincez = address.getProvince();
                cityz = address.getCity();
                districtz = address.getDistrict();

            }
        });

    }
}
