/*
 * Robolectric tests for ordering: the tabbed, paged my-orders list with refresh, rating orders,
 * confirming and committing an order from the cart or from a home product row, pull-to-refresh
 * with a full first page, and lookup by order number. Each test starts from reset stub data and a
 * logged-in user. It registers on the default EventBus to record every posted key, and destroys in
 * tearDown each activity it opened through start(). Tests poll with waitFor for asynchronous
 * replies and check both the views and the stub server's records. They also edit those records
 * directly to change what the next request returns.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.TestSupport;
import com.belvodex.fastproduct.fastproduct.bussiness.address.ui.AddressActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.main.ui.MainActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.order.ui.MyOrderActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.order.ui.OrderActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.order.ui.OrderQueryActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.customview.CustomRatingBarSmall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import stubserver.StubServer;

import static com.belvodex.fastproduct.fastproduct.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Stub server from the reset; its records are read and edited by the tests.
     */
    private StubServer s;
    /**
     * Keys of each EventBusBundle delivered to this test, in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Controllers opened by start(); tearDown destroys them all.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        s = TestSupport.reset();
        TestSupport.login();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is a process-wide instance, so this test must unregister, or it
        // would keep receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : started) {
            c.destroy();
        }
    }

    @Subscribe
    public void onEvent(EventBusBundle b) {
        events.add(b.getKey());
    }

    /**
     * Builds and sets up the activity from the given Intent and records the controller for
     * teardown.
     */
    private <T extends Activity> T start(Class<T> c, Intent it) {
        ActivityController<T> ctl = Robolectric.buildActivity(c, it).setup();
        started.add(ctl);
        return ctl.get();
    }

    /**
     * Returns -1 before an adapter is set, so a wait for 0 rows does not pass before the list is
     * loaded.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * Measures with 0 specs (unspecified), then lays out at 1080 x 20000 px so rows get bound.
     * findViewByPosition returns null for a row that was not laid out.
     */
    private static View row(RecyclerView rv, int pos) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    //第pos行的订单号和状态
    private static String order(RecyclerView rv, int pos) {
        View v = row(rv, pos);
        return text(v, R.id.tv_ordersn_orderitem) + " " + text(v, R.id.tv_state_orderitem);
    }

    //滚动到底部后停止
    private static void scrollEnd(RecyclerView rv) throws Exception {
        row(rv, 0);
        Method m = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        m.setAccessible(true);
        m.invoke(rv, RecyclerView.SCROLL_STATE_DRAGGING);
        m.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Finds an order record in the stub by orderId. Edits to it show up in the next reply that
     * includes it.
     */
    private JSONObject order(String id) {
        return s.find("orders", "orderId", id);
    }

    @Test
    public void myOrdersTabsPagingRefreshAndReload() throws Exception {
        MyOrderActivity a = start(MyOrderActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_order_myorder);
        TabLayout tabs = a.findViewById(R.id.tablayout_myorder);
        // Pages hold 5 orders, so the counts go 5, 10, then 13. The third page is short, so a
        // further scroll sends no request. The sleep and idle give any stray reply time to land
        // before the check that the count stays 13 and no "没有更多订单了" toast appeared.
        waitFor(() -> count(rv) == 5);
        assertEquals("订单号：2026120040013 待发货", order(rv, 0));
        //满5条继续加载，不满5条停止
        scrollEnd(rv);
        waitFor(() -> count(rv) == 10);
        scrollEnd(rv);
        waitFor(() -> count(rv) == 13);
        scrollEnd(rv);
        Thread.sleep(300);
        shadowOf(a.getMainLooper()).idle();
        assertEquals(13, count(rv));
        assertNotEquals("没有更多订单了", ShadowToast.getTextOfLatestToast());
        //tab: 2,3,4
        String[] states = {"待收货", "待评价", "已完成"};
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i + 1).select();
            int n = i == 0 ? 5 : 3;
            String st = states[i];
            waitFor(() -> count(rv) == n && order(rv, 0).endsWith(st) && order(rv, n - 1).endsWith(st));
        }
        //下拉刷新
        order("12").put("state", "3");
        SwipeRefreshLayout refresh = a.findViewById(R.id.refresh_myorder);
        refresh.setRefreshing(true);
        // The pull gesture is skipped. setRefreshing(true) shows the spinner, then the private
        // mListener's onRefresh is called directly. The wait also checks that the reply ends the
        // refresh.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        waitFor(() -> count(rv) == 2 && !refresh.isRefreshing());
        //notifyorder、finishshopping 刷新
        order("11").put("state", "3");
        EventBus.getDefault().post(new EventBusBundle("notifyorder", ""));
        waitFor(() -> count(rv) == 1);
        order("10").put("state", "3");
        EventBus.getDefault().post(new EventBusBundle("finishshopping", ""));
        waitFor(() -> count(rv) == 0);
        assertEquals(3, tabs.getSelectedTabPosition());
        //搜索
        a.findViewById(R.id.iv_search_myorder).performClick();
        assertEquals(OrderQueryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void evaluationAndFinishedStars() throws Exception {
        // orderpage 2 opens with tab 2 selected and 3 rows. Clicking the third star and then send
        // stores state "4" and star "3" on order 9, which then leaves the list.
        MyOrderActivity a = start(MyOrderActivity.class, new Intent().putExtra("orderpage", 2));
        RecyclerView rv = a.findViewById(R.id.rv_order_myorder);
        waitFor(() -> count(rv) == 3);
        assertEquals(2, ((TabLayout) a.findViewById(R.id.tablayout_myorder)).getSelectedTabPosition());
        View v = row(rv, 0);
        v.findViewById(R.id.iv_03_customratingbar).performClick();
        v.findViewById(R.id.tv_send_orderitem).performClick();
        waitFor(() -> count(rv) == 2);
        assertEquals("4 3", order("9").getString("state") + " " + order("9").getString("star"));
        //已完成的订单显示星级，不能评价
        MyOrderActivity b = start(MyOrderActivity.class, new Intent().putExtra("orderpage", 3));
        RecyclerView rv2 = b.findViewById(R.id.rv_order_myorder);
        waitFor(() -> count(rv2) == 4);
        assertEquals("订单号：2026120090009 已完成", order(rv2, 3));
        View f = row(rv2, 3);
        CustomRatingBarSmall small = f.findViewById(R.id.crbs_star_orderitem);
        assertEquals(View.VISIBLE + " 3", small.getVisibility() + " " + small.getStartNum());
        assertEquals(4, ((CustomRatingBarSmall) row(rv2, 0).findViewById(R.id.crbs_star_orderitem)).getStartNum());
        assertEquals(View.GONE, f.findViewById(R.id.ll_evaluate_orderitem).getVisibility());
    }

    /**
     * Waits for the product summary to load, then checks the receiver and address from the stub's
     * default address.
     */
    private OrderActivity confirm(Intent it, final String summary) throws Exception {
        OrderActivity a = start(OrderActivity.class, it);
        waitFor(() -> text(a, R.id.tv_productdetial_order).startsWith(summary));
        assertEquals("收  货  人：张三|收货地址：广东省广州市天河区天河路1号", text(a, R.id.tv_receiver_order) + "|" + text(a, R.id.tv_receiveraddress_order));
        return a;
    }

    @Test
    public void confirmFromCartChangeAddressAndCommit() throws Exception {
        // ordercommitpage 2 with shoppingids "1,2" confirms two cart lines: 3 items totalling 25.5
        // with 0 postage, so the payable amount equals the total. Prices are formatted with the
        // app's str_price string.
        OrderActivity a = confirm(new Intent().putExtra("ordercommitpage", 2).putExtra("shoppingids", "1,2"), "3件商品");
        String p = String.format(a.getString(R.string.str_price), 25.5f);
        assertEquals("3件商品，总商品金额" + p + "|运费：0|应付金额：" + p,
                text(a, R.id.tv_productdetial_order) + "|" + text(a, R.id.tv_postage_order) + "|" + text(a, R.id.tv_payable_order));
        assertEquals(2, count((RecyclerView) a.findViewById(R.id.rv_product_order)));
        //更换地址
        a.findViewById(R.id.ll_address_order).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("addresspage", 0));
        Bundle b = new Bundle();
        // Key and value pairs are flattened into one array, so the loop steps by 2.
        String[] kv = {"idaddress", "2", "receiveaddress", "王五", "detialaddress", "深圳", "phoneaddress", "137"};
        for (int i = 0; i < 8; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        EventBusBundle e = new EventBusBundle("notifyaddresschange", "");
        e.setBundle(b);
        EventBus.getDefault().post(e);
        assertEquals("王五深圳137", text(a, R.id.tv_receiver_order) + text(a, R.id.tv_receiveraddress_order) + text(a, R.id.tv_phonenum_order));
        //提交
        ((EditText) a.findViewById(R.id.et_message_order)).setText("请尽快发货");
        a.findViewById(R.id.tv_commit_order).performClick();
        // The progress dialog shows while the commit is pending and is gone once the activity
        // finishes.
        assertTrue(a.progressDialog.isShowing());
        waitFor(a::isFinishing);
        assertFalse(a.progressDialog.isShowing());
        // The new order 14 carries state "2", the chosen addrId "2", the typed message and 2
        // lines. The stub keeps 2 cart entries, and both finishshopping and FRESH_SHOPPING_NUM
        // were posted.
        JSONObject o = order("14");
        assertEquals("2 2 请尽快发货 2", o.getString("state") + " " + o.getString("addrId") + " " + o.getString("message") + " " + o.getJSONArray("list").size());
        assertEquals(2, s.list("carts").size());
        assertTrue(events.contains("finishshopping") && events.contains("FRESH_SHOPPING_NUM"));
    }

    //首页第一个商品行的点击打开的页面
    private static Intent tap(Activity main, RecyclerView home) {
        row(home, 0).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), it.getComponent().getClassName());
        return it;
    }

    //点商品行买一件：没有默认地址时不提交，有默认地址时下单，新订单在我的订单最上面
    @Test
    public void productRowConfirmRefusedThenCommitted() throws Exception {
        MainActivity m = start(MainActivity.class, new Intent());
        RecyclerView home = m.findViewById(R.id.rv_product_main);
        waitFor(() -> count(home) == 10);
        JSONObject addr = s.find("addresses", "addrId", "1");
        // With no default address, the commit must not go through: no progress dialog, the
        // activity stays open, and the stub still has 13 orders. The sleep and idle let any stray
        // request finish before these checks.
        addr.put("isDefault", "0");
        OrderActivity a = start(OrderActivity.class, tap(m, home));
        waitFor(() -> text(a, R.id.tv_productdetial_order).startsWith("1件商品"));
        a.findViewById(R.id.tv_commit_order).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("请选择有效的收货地址"));//没有发给服务器
        assertFalse(a.progressDialog.isShowing() || a.isFinishing());
        assertEquals(13, s.list("orders").size());
        // With the default address restored, one unit at 2.5 is confirmed and committed. This
        // creates order 14 with proId "1" and num "1", and a fresh MyOrderActivity shows its
        // number in the first row.
        addr.put("isDefault", "1");
        OrderActivity b = confirm(tap(m, home), "1件商品");
        assertEquals("应付金额：" + String.format(b.getString(R.string.str_price), 2.5f), text(b, R.id.tv_payable_order));
        b.findViewById(R.id.tv_commit_order).performClick();
        waitFor(b::isFinishing);
        JSONObject line = order("14").getJSONArray("list").getJSONObject(0);
        assertEquals("1 1", line.getString("proId") + " " + line.getString("num"));
        RecyclerView rv = start(MyOrderActivity.class, new Intent()).findViewById(R.id.rv_order_myorder);
        waitFor(() -> count(rv) == 5 && order(rv, 0).equals("订单号：" + order("14").getString("ordersn") + " 待收货"));
    }

    //第一页5条都在屏幕上时下拉：第二页的回答不停止刷新，刷新后新订单在最上面
    @Test
    @Config(qualifiers = "h1400dp")
    public void pullWithFullPageShowsNewOrder() throws Exception {
        MyOrderActivity a = start(MyOrderActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_order_myorder);
        SwipeRefreshLayout refresh = a.findViewById(R.id.refresh_myorder);
        waitFor(() -> count(rv) == 5);
        // A clone of order 13 is added to the stub as order 14 before the pull, so the refresh has
        // a new order to show first.
        JSONObject o = (JSONObject) order("13").clone();
        o.put("orderId", "14");
        o.put("ordersn", "2026121700014");
        s.state.getJSONArray("orders").add(o);
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}};
        for (int i = 0; i < moves.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, moves[i][0], 100, moves[i][1], 0));
        }
        waitFor(() -> count(rv) == 10);
        assertTrue(refresh.isRefreshing());
        //转圈到位
        Field f = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        f.setAccessible(true);
        ((Animation.AnimationListener) f.get(refresh)).onAnimationEnd(null);
        waitFor(() -> count(rv) == 5 && order(rv, 0).equals("订单号：2026121700014 待发货") && !refresh.isRefreshing());
    }

    @Test
    public void queryByOrderNumber() throws Exception {
        OrderQueryActivity a = start(OrderQueryActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_order_orderquery);
        EditText et = a.findViewById(R.id.et_ordernum_orderquery);
        // An empty number gives a toast. An exact number gives one 已完成 row. An unknown number
        // clears the list and shows "没有找到该订单".
        a.findViewById(R.id.tv_search_orderquery).performClick();
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        et.setText("2026120010010");
        a.findViewById(R.id.tv_search_orderquery).performClick();
        waitFor(() -> count(rv) == 1);
        assertEquals("订单号：2026120010010 已完成", order(rv, 0));
        et.setText("999");
        a.findViewById(R.id.tv_search_orderquery).performClick();
        waitFor(() -> count(rv) == 0);
        assertEquals("没有找到该订单", ShadowToast.getTextOfLatestToast());
    }
}
