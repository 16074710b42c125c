/*
 * Sends every order request (list, lookup, rating, checkout summary, submission) through
 * OkhttpUtils and reports results by updating a RecyclerView, calling a listener interface, or
 * posting EventBus events. One instance lives in a static field. register replaces it with a new
 * instance bound to the given activity, and unRegister clears it, so getInstance returns null
 * until register has run. Submission uses the bound activity's progressDialog.
 */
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
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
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

    /**
     * Shared by every activity that registers. Any activity calling unRegister clears it for all
     * of them.
     */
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

    //订单列表，每页5条，state：0--全部,2--待收货,3--待评价,4--已完成
    public void getOrderList(String page, String state, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, List<Order> orders) {
        String url = ConstantUrl.getOrderList(getUserId(), state, page);
        // Only page "1" counts as first, so its answer replaces the list. Page "2" appends to it,
        // and its answer leaves the refresh spinner alone.
        OkhttpUtils.getInstance().AsynGet(url, showOrders("1".equals(page), recyclerView, refreshLayout, orders));
    }

    //按订单号查询当前用户的订单
    public void queryOrder(String ordersn, RecyclerView recyclerView, List<Order> orders) {
        String url = ConstantUrl.getOrderQuery(getUserId(), ordersn);
        // A lookup always replaces the list. It has no refresh layout to stop.
        OkhttpUtils.getInstance().AsynGet(url, showOrders(true, recyclerView, null, orders));
    }

    //显示订单：first时替换列表（没有数据时清空），否则追加；只有第一页的回答停止刷新
    private OkhttpUtils.RequestCallback showOrders(final boolean first, final RecyclerView recyclerView, final SwipeRefreshLayout refreshLayout, final List<Order> orders) {
        return new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                if (first && refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String data) throws IOException {
                // Stops the spinner for a first-page answer, the same as a failure does.
                onFail(null);
                if (first) {
                    // Clearing before adding means a first page with no data (onError passes null)
                    // leaves an empty list on screen.
                    orders.clear();
                }
                if (data != null) {
                    orders.addAll(JSON.parseArray(data, Order.class));
                }
                // The adapter is built once around this same list object, so later adds and clears
                // only need notifyDataSetChanged.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(new OrderAdapter(recyclerView.getContext(), orders));
                } else {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onError() throws IOException {
                onSuccess(null);
            }
        };
    }

    //评价订单：评价后订单变为已完成，通知订单列表刷新
    public void evaluateOrder(String orderId, int star) {
        FormBody body = new FormBody.Builder()
                .add("userId", getUserId())
                .add("orderId", orderId)
                .add("star", "" + star)
                .build();
        OkhttpUtils.getInstance().AsynPost(ConstantUrl.getEvaluate(), body, new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                ToastUrils.showMessage("评价成功");
                // Subscribers to "notifyorder" are told to reload, because the rated order has
                // moved to the completed state.
                EventBus.getDefault().post(new EventBusBundle("notifyorder", ""));
            }
        });
    }

    //购物车结算：收货地址、商品、金额
    public void getOrderProduct(String cartIds, IOrderInfo iOrderInfo) {
        getOrderDetial(ConstantUrl.getOrderProduct(getUserId(), cartIds), iOrderInfo, null);
    }

    //直接购买一个商品：收货地址、商品、金额
    public void getProductDetialOrder(String proId, String proType, String num, IProductDetialOrder iProductDetialOrder) {
        getOrderDetial(ConstantUrl.getProductDetialOrder(getUserId(), proId, proType, num), null, iProductDetialOrder);
    }

    private void getOrderDetial(String url, final IOrderInfo iOrderInfo, final IProductDetialOrder iProductDetialOrder) {
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                OrderDetial orderDetial = JSON.parseObject(data, OrderDetial.class);
                // Exactly one listener is non-null. The cart path passes iOrderInfo, and the
                // single-product path passes only iProductDetialOrder.
                if (iOrderInfo != null) {
                    iOrderInfo.getOrderInfo(orderDetial);
                } else {
                    iProductDetialOrder.getProductDetialOrder(orderDetial);
                }
            }
        });
    }

    //提交购物车订单，payType：1--货到付款
    public void commitOrder(String addressId, String payType, String cartIds, String message) {
        // Reuses the shared fields from order and adds only the cart ids that distinguish a cart
        // checkout.
        commit(ConstantUrl.getCommitOrder(), order(addressId, payType, message).add("cartIds", cartIds));
    }

    //提交单个商品的订单
    public void commitOrderProduct(String addressId, String payType, String productid, String producttype, String productnum, String message) {
        commit(ConstantUrl.getCommitOrderProduct(), order(addressId, payType, message)
                .add("proId", productid).add("proType", producttype).add("num", productnum));
    }

    /**
     * Returns the builder unbuilt so each caller can add its own extra fields before commit builds
     * it.
     */
    private FormBody.Builder order(String addressId, String payType, String message) {
        return new FormBody.Builder()
                .add("userId", getUserId())
                .add("addrId", addressId)
                .add("payType", payType)
                .add("message", message);
    }

    //提交订单：等待返回时显示加载框，成功后关闭订单确认页面并刷新购物车数量
    private void commit(String url, FormBody.Builder body) {
        // Copied into a final local so the callbacks dismiss the dialog of the activity that
        // started the request, even if register later replaces rootActivity.
        final BaseActivity activity = rootActivity;
        activity.progressDialog.setMessage("正在提交订单...");
        // The dialog stays up until the request fails, succeeds or errors. All three paths run
        // onFail(null), which dismisses it.
        activity.progressDialog.show();
        OkhttpUtils.getInstance().AsynPost(url, body.build(), new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                activity.progressDialog.dismiss();
            }

            @Override
            public void onSuccess(String data) throws IOException {
                onFail(null);
                ToastUrils.showMessage("订单提交成功");
                EventBus.getDefault().post(new EventBusBundle("finishshopping", ""));
                EventBus.getDefault().post(new EventBusBundle("FRESH_SHOPPING_NUM", ""));
            }

            @Override
            public void onError() throws IOException {
                onFail(null);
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
