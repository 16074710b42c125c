/*
 * Order confirmation screen, reached from a product page ("ordercommitpage" 1 with product id,
 * number and type extras) or from the cart (2 with "shoppingids"). iniIntent picks the matching
 * presenter request, whose callback passes the OrderDetial to iniOrderInfo to fill in the
 * receiver, address, product list and totals. A "notifyaddresschange" EventBus bundle can replace
 * the address shown and its id. The commit button sends commitOrderProduct or commitOrder
 * depending on where the page was opened from, and a "finishshopping" bundle closes it. EventBus
 * and the presenter are registered together in registerPresenter and released together in
 * unRegisterPresenter.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.address.ui.AddressActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.order.adapter.OrderProductAdapter;
import com.belvodex.fastproduct.fastproduct.bussiness.order.bean.OrderDetial;
import com.belvodex.fastproduct.fastproduct.bussiness.order.bean.OrderProduct;
import com.belvodex.fastproduct.fastproduct.bussiness.order.presenter.OrderPresenter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 类描述：订单确认页面
 */
public class OrderActivity extends BaseActivity {
    private TextView tv_receiver_order;
    private TextView tv_phonenum_order;
    private TextView tv_receiveraddress_order;
    private LinearLayout ll_address_order;
    private RecyclerView rv_product_order;
    private TextView tv_productdetial_order;
    private TextView tv_postage_order;
    private TextView tv_payable_order;
    private TextView tv_commit_order;
    private EditText et_message_order;


    @Override
    public int setContentViewId() {
        return R.layout.activity_order;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_order;
    }

    @Override
    public void registerPresenter() {
        EventBus.getDefault().register(this);
        OrderPresenter.register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
        OrderPresenter.unRegister();
    }

    @Override
    public void iniView() {
        tv_receiver_order = (TextView) findViewById(R.id.tv_receiver_order);
        tv_phonenum_order = (TextView) findViewById(R.id.tv_phonenum_order);
        tv_receiveraddress_order = (TextView) findViewById(R.id.tv_receiveraddress_order);
        ll_address_order = (LinearLayout) findViewById(R.id.ll_address_order);
        rv_product_order = (RecyclerView) findViewById(R.id.rv_product_order);
        rv_product_order.setLayoutManager(new LinearLayoutManager(this));
        tv_productdetial_order = (TextView) findViewById(R.id.tv_productdetial_order);
        tv_postage_order = (TextView) findViewById(R.id.tv_postage_order);
        tv_payable_order = (TextView) findViewById(R.id.tv_payable_order);
        tv_commit_order = (TextView) findViewById(R.id.tv_commit_order);
        et_message_order = (EditText) findViewById(R.id.et_message_order);
    }

    @Override
    public void iniClick() {
        ll_address_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "addresspage" value of 1 is passed as-is to AddressActivity.
                Intent it = new Intent(OrderActivity.this, AddressActivity.class);
                it.putExtra("addresspage", 1);
                startActivity(it);
            }
        });
        tv_commit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.i("zzz", "--orderCommitPage--" + orderCommitPage + "productid:" + productid + "-productnum" + productnum + "-producttype:" + producttype + "-addressId:" + addressId+"-OrderPresenter:"+OrderPresenter.getInstance());
                // The product path needs id, number, type and address all non-empty; if any is
                // empty the tap does nothing and no message is shown.
                if (orderCommitPage == 1) {
                    if (productid.isEmpty() || productnum.isEmpty() || producttype.isEmpty() || addressId.isEmpty()) {
                    } else {
                        if (OrderPresenter.getInstance() == null) {
                            OrderPresenter.register(OrderActivity.this);
                        }
                        // Besides the product values, the call passes the address id, a fixed "1"
                        // and the text typed in the message box.
                        OrderPresenter.getInstance().commitOrderProduct(addressId, "1", productid, producttype, productnum, et_message_order.getText().toString());
                    }
                } else if(orderCommitPage ==2){
                    // The cart path checks only the address; cartIds holds whatever iniIntent
                    // stored.
                    if (addressId.isEmpty()) {
                    } else {
                        if (OrderPresenter.getInstance() == null) {
                            OrderPresenter.register(OrderActivity.this);
                        }
                        OrderPresenter.getInstance().commitOrder(addressId, "1", cartIds,et_message_order.getText().toString());
                    }

                }
            }
        });
    }

    private int orderCommitPage;//进入提交订单页面的来处，1：商品详情页面；2购物车页面



    @Override
    public void iniIntent(Intent it) {
        DebugLog.i("zzz","--我的订单iniIntent--");
        // A missing or zero extra leaves orderCommitPage at 0, so nothing is loaded and the commit
        // button does nothing.
        if ((it.getIntExtra("ordercommitpage", 0)) != 0) {
            orderCommitPage = it.getIntExtra("ordercommitpage", 0);
            if (orderCommitPage == 2) {
                // Without "shoppingids", cartIds keeps its "0" default and no order info is
                // requested.
                if (it.getStringExtra("shoppingids") != null) {
                    cartIds = it.getStringExtra("shoppingids");
                    getOrderInfo();
                }
            }else if(orderCommitPage == 1){
                // Kept in fields because the commit button sends the same three values again.
                productid = it.getStringExtra("productid");
                productnum = it.getStringExtra("productnum");
                producttype = it.getStringExtra("producttype");
                getProductDetialOrderInfo(productid,producttype,productnum);
            }
        }

    }

    @Override
    public void onProgrammerDo() {

    }

    /**
     * Cart ids from the "shoppingids" extra, used for both getOrderProduct and commitOrder.
     */
    private String cartIds = "0";
    /**
     * addressId is overwritten from the server's address in iniOrderInfo and again by
     * changeAddress. It stays empty without an address, so the order is not committed.
     */
    private String addressId = "";
    private String productid = "";
    private String productnum = "";
    private String producttype = "";




    @Override
    public void iniData() {

    }



    /**
     * Result arrives through the IOrderInfo callback, which renders it with iniOrderInfo just like
     * the product path.
     */
    public void getOrderInfo() {
        if (OrderPresenter.getInstance() == null) {
            OrderPresenter.register(this);
        }
        OrderPresenter.getInstance().getOrderProduct(cartIds, new OrderPresenter.IOrderInfo() {
            @Override
            public void getOrderInfo(OrderDetial orderDetial) {
                iniOrderInfo(orderDetial);
            }
        });

    }
    /*商品详情页面跳订单*/
    public void getProductDetialOrderInfo(String proId,String proType,String num) {
        if (OrderPresenter.getInstance() == null) {
            OrderPresenter.register(this);
        }
        OrderPresenter.getInstance().getProductDetialOrder(proId,proType,num, new OrderPresenter.IProductDetialOrder() {
            @Override
            public void getProductDetialOrder(OrderDetial orderDetial) {
                iniOrderInfo(orderDetial);
            }
        });
    }

    /**
     * Fills two independent sections, and a null part leaves its views untouched. With no address,
     * addressId keeps its earlier value, which blocks the commit while still empty.
     */
    public void iniOrderInfo(OrderDetial orderDetial) {
        if (orderDetial.getAddr() != null) {
            tv_receiver_order.setText("收  货  人：" + orderDetial.getAddr().getTruename());
            tv_phonenum_order.setText("手  机  号：" + orderDetial.getAddr().getTelphone());
            // Province, city, district and street are joined with no separators.
            tv_receiveraddress_order.setText("收货地址：" + orderDetial.getAddr().getProvince() + orderDetial.getAddr().getCity() + orderDetial.getAddr().getDistrict() + orderDetial.getAddr().getAddress());
            DebugLog.i("zzz", "--orderDetial--" + orderDetial.toString());
            addressId = orderDetial.getAddr().getAddrId();
            DebugLog.i("zzz", "--地址id--" + addressId);
        }
        if (orderDetial.getList() != null) {
            List<OrderProduct> list = orderDetial.getList();
            rv_product_order.setAdapter(new OrderProductAdapter(this, list, 0, "", false));
            String price = getResources().getString(R.string.str_price);
            // The product total is turned into a Float with Float.valueOf and formatted with the
            // str_price resource; the payable amount below goes the same way, while postage is
            // shown unformatted.
            String pricez = String.format(price, Float.valueOf(orderDetial.getProTotal()));
            tv_productdetial_order.setText(orderDetial.getPronum() + "件商品，总商品金额" + pricez);
            tv_postage_order.setText("运费：" + orderDetial.getYunfei());
            String pz = String.format(price, Float.valueOf(orderDetial.getOrderTotal()));
            tv_payable_order.setText("应付金额：" + pz);
        }
    }

    /**
     * Runs for every EventBusBundle, so the progress dialog from BaseActivity is dismissed
     * whatever the key; only "finishshopping" closes the page.
     */
    @Subscribe
    public void finishPager(EventBusBundle bundle) {
        DebugLog.i("zzz", "--结束自己的页面--");
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (bundle.getKey().equals("finishshopping")) {
            finish();
        }
    }
    @Subscribe
    public void changeAddress(EventBusBundle bundle) {
        // The bundle's strings replace the view text directly, without the labels iniOrderInfo
        // puts in front, and the new id is what the next commit sends.
        if (bundle.getKey().equals("notifyaddresschange")) {
            Bundle b = bundle.getBundle();
            addressId = b.getString("idaddress");
            String  receiver = b.getString("receiveaddress");
            String detial = b.getString("detialaddress");
            String phone = b.getString("phoneaddress");
            tv_receiver_order.setText(receiver);
            tv_receiveraddress_order.setText(detial);
            tv_phonenum_order.setText(phone);
        }
    }
}
