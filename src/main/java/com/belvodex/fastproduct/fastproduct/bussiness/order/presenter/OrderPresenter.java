package com.belvodex.fastproduct.fastproduct.bussiness.order.presenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.bussiness.order.adapter.OrderAdapter;
import com.belvodex.fastproduct.fastproduct.bussiness.order.bean.Order;
import com.belvodex.fastproduct.fastproduct.bussiness.order.bean.OrderDetial;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BasePresenter;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import java.io.IOException;
import java.util.List;

import de.greenrobot.event.EventBus;
import okhttp3.FormBody;

/**
 * 订单：订单列表、订单确认、提交订单、评价、订单查询
 */
public class OrderPresenter extends BasePresenter {

    private static OrderPresenter presenter;

    private OrderPresenter(BaseActivity baseActivity) {
        this.rootActivity = baseActivity;
    }

    public static OrderPresenter getInstance() {
        return presenter;
    }

    public static void register(BaseActivity baseActivity) {
        presenter = new OrderPresenter(baseActivity);
    }

    public static void unRegister() {
        presenter = null;
    }

    /**
     * 订单列表，每页5条：第1页替换列表，之后的页追加
     * @param state 0--全部,2--待收货,3--待评价,4--已完成
     */
    public void getOrderList(final String page, String state, final RecyclerView recyclerView, final SwipeRefreshLayout refreshLayout, final List<Order> orders) {
        String url = ConstantUrl.getOrderList(ConstantData.currentUser.getId(), state, page);
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                refreshLayout.setRefreshing(false);
                ToastUrils.showMessage("网络连接失败");
            }

            @Override
            public void onSuccess(String data) throws IOException {
                refreshLayout.setRefreshing(false);
                List<Order> list = JSON.parseArray(data, Order.class);
                if ("1".equals(page)) {
                    orders.clear();
                }
                if (list != null) {
                    orders.addAll(list);
                }
                showOrders(recyclerView, orders);
            }

            @Override
            public void onError() throws IOException {
                refreshLayout.setRefreshing(false);
                //第1页没有数据时清空列表
                if ("1".equals(page)) {
                    orders.clear();
                    showOrders(recyclerView, orders);
                }
            }
        });
    }

    //订单列表的适配器
    private void showOrders(RecyclerView recyclerView, List<Order> orders) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new OrderAdapter(recyclerView.getContext(), orders));
        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 评价订单：评价后订单变为已完成，通知订单列表刷新
     */
    public void evaluateOrder(String orderId, int star) {
        FormBody body = new FormBody.Builder()
                .add("userId", ConstantData.currentUser.getId())
                .add("orderId", orderId)
                .add("star", "" + star)
                .build();
        OkhttpUtils.getInstance().AsynPost(ConstantUrl.getEvaluate(), body, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                ToastUrils.showMessage("网络连接失败");
            }

            @Override
            public void onSuccess(String data) throws IOException {
                ToastUrils.showMessage("评价成功");
                EventBus.getDefault().post(new EventBusBundle("notifyorder", ""));
            }

            @Override
            public void onError() throws IOException {
            }
        });
    }

    /**
     * 按订单号查询当前用户的订单
     */
    public void queryOrder(String ordersn, final RecyclerView recyclerView, final List<Order> orders) {
        String url = ConstantUrl.getOrderQuery(ConstantData.currentUser.getId(), ordersn);
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                ToastUrils.showMessage("网络连接失败");
            }

            @Override
            public void onSuccess(String data) throws IOException {
                List<Order> list = JSON.parseArray(data, Order.class);
                orders.clear();
                if (list != null) {
                    orders.addAll(list);
                }
                showOrders(recyclerView, orders);
            }

            @Override
            public void onError() throws IOException {
                orders.clear();
                showOrders(recyclerView, orders);
            }
        });
    }

    /**
     * 购物车结算：收货地址、商品、金额
     */
    public void getOrderProduct(String cartIds, final IOrderInfo iOrderInfo) {
        String url = ConstantUrl.getOrderProduct(ConstantData.currentUser.getId(), cartIds);
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                ToastUrils.showMessage("网络连接失败");
            }

            @Override
            public void onSuccess(String data) throws IOException {
                OrderDetial orderDetial = JSON.parseObject(data, OrderDetial.class);
                if (orderDetial != null) {
                    iOrderInfo.getOrderInfo(orderDetial);
                }
            }

            @Override
            public void onError() throws IOException {
            }
        });
    }

    /**
     * 商品详情页面直接购买：收货地址、商品、金额
     */
    public void getProductDetialOrder(String proId, String proType, String num, final IProductDetialOrder iProductDetialOrder) {
        String url = ConstantUrl.getProductDetialOrder(ConstantData.currentUser.getId(), proId, proType, num);
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                ToastUrils.showMessage("网络连接失败");
            }

            @Override
            public void onSuccess(String data) throws IOException {
                OrderDetial orderDetial = JSON.parseObject(data, OrderDetial.class);
                if (orderDetial != null) {
                    iProductDetialOrder.getProductDetialOrder(orderDetial);
                }
            }

            @Override
            public void onError() throws IOException {
            }
        });
    }

    /**
     * 提交购物车订单
     * @param payType 支付方式，1--货到付款
     */
    public void commitOrder(String addressId, String payType, String cartIds, String message) {
        FormBody body = new FormBody.Builder()
                .add("userId", ConstantData.currentUser.getId())
                .add("addrId", addressId)
                .add("payType", payType)
                .add("cartIds", cartIds)
                .add("message", message)
                .build();
        commit(ConstantUrl.getCommitOrder(), body);
    }

    /**
     * 提交单个商品的订单
     * @param payType 支付方式，1--货到付款
     */
    public void commitOrderProduct(String addressId, String payType, String productid, String producttype, String productnum, String message) {
        FormBody body = new FormBody.Builder()
                .add("userId", ConstantData.currentUser.getId())
                .add("addrId", addressId)
                .add("payType", payType)
                .add("proId", productid)
                .add("proType", producttype)
                .add("num", productnum)
                .add("message", message)
                .build();
        commit(ConstantUrl.getCommitOrderProduct(), body);
    }

    //提交订单：等待返回时显示加载框，成功后关闭订单确认页面并刷新购物车数量
    private void commit(String url, FormBody body) {
        final BaseActivity activity = rootActivity;
        activity.progressDialog.setMessage("正在提交订单...");
        activity.progressDialog.show();
        OkhttpUtils.getInstance().AsynPost(url, body, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                activity.progressDialog.dismiss();
                ToastUrils.showMessage("网络连接失败");
            }

            @Override
            public void onSuccess(String data) throws IOException {
                DebugLog.i("zzz", "--提交订单--" + data);
                activity.progressDialog.dismiss();
                ToastUrils.showMessage("订单提交成功");
                EventBus.getDefault().post(new EventBusBundle("finishshopping", ""));
                EventBus.getDefault().post(new EventBusBundle("FRESH_SHOPPING_NUM", ""));
            }

            @Override
            public void onError() throws IOException {
                activity.progressDialog.dismiss();
            }
        });
    }

    public interface IOrderInfo {
        void getOrderInfo(OrderDetial orderDetial);
    }

    public interface IProductDetialOrder {
        void getProductDetialOrder(OrderDetial orderDetial);
    }
}
