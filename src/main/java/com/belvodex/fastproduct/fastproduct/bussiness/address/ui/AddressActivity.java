/*
 * Shows the user's saved addresses and opens the editor for adding a new one. The list is fetched
 * through the shared AddressPresenter instance, and each result replaces the RecyclerView's
 * adapter with a new AddressAdapter. The list reloads when the screen's data is initialised, when
 * an item reports a click, and when a "notifyaddress" event arrives on the default EventBus, which
 * the editor posts after a successful save.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.address.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.address.adapter.AddressAdapter;
import com.belvodex.fastproduct.fastproduct.bussiness.address.bean.Address;
import com.belvodex.fastproduct.fastproduct.bussiness.address.presenter.AddressPresenter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseAdapter;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class AddressActivity extends BaseActivity {

    private RecyclerView rv_address_address;
    private TextView tv_addaddress_address;
    /**
     * Screen-origin flag from the intent, 0 when absent; it is passed to every AddressAdapter that
     * is built.
     */
    private int addresspage;

    @Override
    public int setContentViewId() {
        return R.layout.activity_address;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_login;
    }

    @Override
    public void registerPresenter() {
        AddressPresenter.register(this);
        // The subscription is live only between this call and the matching unregister below, so
        // "notifyaddress" events posted while unregistered are not received.
        EventBus.getDefault().register(this); //注册eventBus
    }

    @Override
    public void unRegisterPresenter() {
        AddressPresenter.unRegister();
        EventBus.getDefault().unregister(this); //反注册eventBus
    }

    @Override
    public void iniView() {
        rv_address_address = findViewById(R.id.rv_address_address);
        rv_address_address.setLayoutManager(new LinearLayoutManager(this));
        tv_addaddress_address = findViewById(R.id.tv_addaddress_address);

    }

    @Override
    public void iniClick() {
        tv_addaddress_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到添加地址页面
                Intent it = new Intent(AddressActivity.this, AddressEditActivity.class);
                // Any value other than 1 makes the editor keep addrId at "0", so the save goes out
                // as a new address.
                it.putExtra("addresssign", 2);//表示新增地址
                startActivity(it);
            }
        });

    }

    @Override
    public void iniIntent(Intent it) {
        addresspage = it.getIntExtra("addresspage", 0);//用于判断是从哪个界面跳转过来的
    }

    @Override
    public void onProgrammerDo() {

    }

    @Override
    public void iniData() {
        //获取地址列表
        getAddressListz();
    }

    /**
     * Each call builds a fresh adapter from the returned list instead of updating the old one, so
     * item state held by the previous adapter is dropped.
     */
    public void getAddressListz() {
        //获取地址列表
        if (AddressPresenter.getInstance() == null) {
            AddressPresenter.register(this);
        }
        AddressPresenter.getInstance().getAddress(new AddressPresenter.IGetAddress() {
            @Override
            public void getAddressList(List<Address> addresses) {

                //地址列表处理
                final AddressAdapter addressAdapter = new AddressAdapter(AddressActivity.this, addresses, addresspage);
                rv_address_address.setAdapter(addressAdapter);
                addressAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void click(int position, String... values) {
                        //点击后自动刷新地址列表
                        getAddressListz();
                    }
                });
            }
        });
    }


    @Subscribe
    public void notifyAddress(EventBusBundle bundle) {
        // Other keys are ignored.
        if (bundle.getKey().equals("notifyaddress")) {
            getAddressListz(); //新增和修改地址后都需要自动刷新地址列表
        }
    }
}
