/*
 * Builds a province/city/county picker from area JSON that is parsed once at construction, and
 * reports the chosen place as one hyphen-joined string through a callback.
 */
package com.belvodex.fastproduct.fastproduct.commons.chooser;

import android.app.Activity;

import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.R;

import java.util.ArrayList;

/**
 * 省市县选择器：数据为Members/getAreas返回的地区json，选中后回传"省-市-县"
 */
public class AddressChooer {
    private Activity activity;
    private ArrayList<AddressPicker.Province> provinces = new ArrayList<>();

    public AddressChooer(Activity activity, String areasJson) {
        this.activity = activity;
        // Parsed once here; every picker shown later reuses this same list, so repeated shows do
        // no further parsing.
        provinces.addAll(JSON.parseArray(areasJson, AddressPicker.Province.class));
    }

    //弹出选择器
    public void showAddressChoose(final OnAddressChoose onAddressChoose) {
        // A new picker is made on every call; only the province list is shared between them.
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setLineColor(activity.getResources().getColor(R.color.color_gray));
        picker.setTextColor(activity.getResources().getColor(R.color.color_black));
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String county) {
                // Picking province A, city B and county C delivers "A-B-C".
                onAddressChoose.onAddressChoose(province + "-" + city + "-" + county);
            }
        });
        picker.show();
    }

    public interface OnAddressChoose {
        void onAddressChoose(String address);
    }
}
