package com.belvodex.fastproduct.fastproduct.bussiness.address.presenter;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.bussiness.address.bean.Address;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BasePresenter;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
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

    //当前登录用户的id，未登录为空
    private String getUserId() {
        if (ConstantData.currentUser != null && ConstantData.currentUser.getId() != null) {
            return ConstantData.currentUser.getId();
        }
        return "";
    }

    //获取地址列表
    public void getAddress(final IGetAddress iGetAddress) {
        String url = ConstantUrl.getAddressList(getUserId());
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                ToastUrils.showMessage("网络连接失败");
            }

            @Override
            public void onSuccess(String data) throws IOException {
                List<Address> addresses = JSON.parseArray(data, Address.class);
                iGetAddress.getAddressList(addresses == null ? new ArrayList<Address>() : addresses);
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
        FormBody body = new FormBody.Builder().build();
        OkhttpUtils.getInstance().AsynPost(ConstantUrl.getAreas(), body, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                ToastUrils.showMessage("网络连接失败");
            }

            @Override
            public void onSuccess(String data) throws IOException {
                iGetAreas.getAreas(data);
            }

            @Override
            public void onError() throws IOException {
            }
        });
    }

    //保存地址（addrId为0时新增）
    public void saveAddressInfo(FormBody body, final ISaveAddress iSaveAddress) {
        OkhttpUtils.getInstance().AsynPost(ConstantUrl.getSaveAddress(), body, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                ToastUrils.showMessage("网络连接失败");
            }

            @Override
            public void onSuccess(String data) throws IOException {
                DebugLog.i("zzz", "--保存地址--" + data);
                ToastUrils.showMessage("地址保存成功");
                iSaveAddress.saveAddress();
            }

            @Override
            public void onError() throws IOException {
            }
        });
    }

    //获取单条地址
    public void getOneAddress(String addrId, final IGetOneAddress iGetOneAddress) {
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getOneAddress(addrId), new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                ToastUrils.showMessage("网络连接失败");
            }

            @Override
            public void onSuccess(String data) throws IOException {
                Address address = JSON.parseObject(data, Address.class);
                if (address != null) {
                    iGetOneAddress.getOneAddress(address);
                }
            }

            @Override
            public void onError() throws IOException {
            }
        });
    }

    //删除地址
    public void deleteAddress(String addrId, final IDeleteAddress iDeleteAddress) {
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getDeleteAddress(getUserId(), addrId), new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                ToastUrils.showMessage("网络连接失败");
            }

            @Override
            public void onSuccess(String data) throws IOException {
                ToastUrils.showMessage("地址已删除");
                iDeleteAddress.deleteAddress();
            }

            @Override
            public void onError() throws IOException {
            }
        });
    }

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
