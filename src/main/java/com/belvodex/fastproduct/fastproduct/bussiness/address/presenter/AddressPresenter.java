/*
 * Runs the delivery-address requests through OkhttpUtils and hands each result to a single-method
 * callback. One instance lives in a static slot: register creates it bound to an activity and
 * replaces any previous one, getInstance returns it or null, and unRegister empties the slot.
 * Callers must therefore register before calling any request method.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.address.presenter;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.bussiness.address.bean.Address;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BasePresenter;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 收货地址：列表、单条、保存、删除，以及地区数据
 */
public class AddressPresenter extends BasePresenter {

    /**
     * Shared by every caller; holds the activity passed to register until it is replaced or
     * cleared.
     */
    private static AddressPresenter presenter;

    private AddressPresenter(BaseActivity baseActivity) {
        this.rootActivity = baseActivity;
    }

    public static AddressPresenter getInstance() {
        return presenter;
    }

    public static void register(BaseActivity baseActivity) {
        presenter = new AddressPresenter(baseActivity);
    }

    public static void unRegister() {
        presenter = null;
    }

    //获取地址列表
    public void getAddress(final IGetAddress iGetAddress) {
        // Unlike the other requests here, this one also overrides onError, so the callback runs on
        // both outcomes.
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getAddressList(getUserId()), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                // fastjson maps each element of the JSON array onto one Address.
                iGetAddress.getAddressList(JSON.parseArray(data, Address.class));
            }

            @Override
            public void onError() throws IOException {
                //没有地址时清空列表
                iGetAddress.getAddressList(new ArrayList<Address>());
            }
        });
    }

    //获取省市区数据
    public void getAreas(final IGetAreas iGetAreas) {
        // Posts an empty form and passes the response text on unparsed; the caller reads the area
        // data itself.
        OkhttpUtils.getInstance().AsynPost(ConstantUrl.getAreas(), new FormBody.Builder().build(), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                iGetAreas.getAreas(data);
            }
        });
    }

    //保存地址（addrId为0时新增）
    public void saveAddressInfo(FormBody body, final ISaveAddress iSaveAddress) {
        // The caller builds the form; on success the toast is shown before the callback runs.
        OkhttpUtils.getInstance().AsynPost(ConstantUrl.getSaveAddress(), body, new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                ToastUrils.showMessage("地址保存成功");
                iSaveAddress.saveAddress();
            }
        });
    }

    //获取单条地址
    public void getOneAddress(String addrId, final IGetOneAddress iGetOneAddress) {
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getOneAddress(addrId), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                // A single JSON object is parsed here, not an array.
                iGetOneAddress.getOneAddress(JSON.parseObject(data, Address.class));
            }
        });
    }

    //删除地址
    public void deleteAddress(String addrId, final IDeleteAddress iDeleteAddress) {
        // Deletion sends both the user id from the base presenter and the address id.
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getDeleteAddress(getUserId(), addrId), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                ToastUrils.showMessage("地址已删除");
                iDeleteAddress.deleteAddress();
            }
        });
    }

    /**
     * Each interface carries one method, so each request reports to exactly one listener.
     */
    public interface IGetAddress {
        void getAddressList(List<Address> addresses);
    }

    public interface IGetAreas {
        void getAreas(String data);
    }

    public interface ISaveAddress {
        void saveAddress();
    }

    public interface IGetOneAddress {
        void getOneAddress(Address address);
    }

    public interface IDeleteAddress {
        void deleteAddress();
    }
}
