/*
 * Order search screen: the click handler trims the typed order number, refuses an empty one with a
 * toast, and hands the text, the RecyclerView and the orders list to OrderPresenter.queryOrder,
 * which is left to fill the view. registerPresenter and unRegisterPresenter tie OrderPresenter to
 * this activity, and this class never reads the orders itself.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.order.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.order.bean.Order;
import com.belvodex.fastproduct.fastproduct.bussiness.order.presenter.OrderPresenter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：订单查询
 */
public class OrderQueryActivity extends BaseActivity {
    private EditText et_ordernum_orderquery;
    private TextView tv_search_orderquery;
    private RecyclerView rv_order_orderquery;
    /**
     * Created once and passed to every search, so any clearing or refilling between searches is up
     * to queryOrder.
     */
    private List<Order> orders = new ArrayList<>();

    @Override
    public int setContentViewId() {
        return R.layout.activity_orderquery;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_orderquery;
    }

    @Override
    public void registerPresenter() {
        OrderPresenter.register(this);
    }

    @Override
    public void unRegisterPresenter() {
        OrderPresenter.unRegister();
    }

    @Override
    public void iniView() {
        et_ordernum_orderquery = (EditText) findViewById(R.id.et_ordernum_orderquery);
        tv_search_orderquery = (TextView) findViewById(R.id.tv_search_orderquery);
        rv_order_orderquery = (RecyclerView) findViewById(R.id.rv_order_orderquery);
        // A RecyclerView lays out no items without a layout manager, so this is set before any
        // search can attach results.
        rv_order_orderquery.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void iniClick() {
        //查询
        tv_search_orderquery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input of only spaces trims to "" and gets the toast below instead of a query.
                String ordersn = et_ordernum_orderquery.getText().toString().trim();
                if (ordersn.isEmpty()) {
                    ToastUrils.showMessage("请输入订单号");
                    return;
                }
                // getInstance can be null, for example after unRegisterPresenter has run, so
                // registering again here keeps the next line from calling queryOrder on null.
                if (OrderPresenter.getInstance() == null) {
                    OrderPresenter.register(OrderQueryActivity.this);
                }
                OrderPresenter.getInstance().queryOrder(ordersn, rv_order_orderquery, orders);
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

    }
}
