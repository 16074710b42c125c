/*
 * Shows the user's orders in four status tabs, with pull-to-refresh and paging as the list is
 * scrolled. Picking a tab, the "orderpage" intent extra, a swipe refresh and EventBus bundles
 * keyed "notifyorder" or "finishshopping" all reset pageIndex to 1. Each then asks the
 * OrderPresenter singleton for the list, passing the page, the status code, the RecyclerView, the
 * SwipeRefreshLayout and the shared allOrders list. Scrolling to the end of a full page asks for
 * the next page of the same status. orderPage remembers the current tab so later reloads use it,
 * and iniTabLayout, called from iniView, must add the tabs before iniPage can select one.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.order.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.order.bean.Order;
import com.belvodex.fastproduct.fastproduct.bussiness.order.presenter.OrderPresenter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的订单
 */
@SuppressWarnings("deprecation")
public class MyOrderActivity extends BaseActivity {
    /**
     * One-based page number, sent to the presenter as a string; every tab switch, swipe refresh or
     * event puts it back to 1, and only the scroll listener raises it.
     */
    private int pageIndex = 1;
    private RecyclerView rv_order_myorder;
    private SwipeRefreshLayout refresh_myorder;
    private String states = "0";
    /**
     * The status code sent to the server for the selected tab. Tab positions 0, 1, 2, 3 map to codes
     * 0, 2, 3, 4.
     */
    private int currentState = 0;//当前选中的tab对应的订单状态
    /**
     * The same list instance goes to the presenter on every getOrderList call, from every tab and
     * every page.
     */
    private List<Order> allOrders = new ArrayList<>();
    private ImageView iv_search_myorder;
    private LinearLayoutManager linearLayoutManager;
    private TabLayout tablayout_myorder;
    @Override
    public int setContentViewId() {
        return R.layout.activity_myorder;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_myorder;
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
        // Registered here and unregistered in onDestroy, so both @Subscribe methods receive
        // bundles for the activity's whole life.
        EventBus.getDefault().register(this);
        iv_search_myorder = (ImageView) findViewById(R.id.iv_search_myorder);
        tablayout_myorder = (TabLayout) findViewById(R.id.tablayout_myorder);
        refresh_myorder = (SwipeRefreshLayout) findViewById(R.id.refresh_myorder);
        if (refresh_myorder != null) {
            refresh_myorder.setColorSchemeResources(R.color.colorPrimary);
        }
        rv_order_myorder = (RecyclerView) findViewById(R.id.rv_order_myorder);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_order_myorder.setLayoutManager(linearLayoutManager);
        rv_order_myorder.addOnScrollListener(onScrollListener);
        iniTabLayout();
    }

    @Override
    public void iniClick() {
        iv_search_myorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(MyOrderActivity.this, OrderQueryActivity.class);
                startActivity(it);
            }
        });
        refresh_myorder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Goes back to the first page of the tab stored in orderPage, not necessarily the
                // first tab.
                pageIndex = 1;
                iniPage();

            }
        });
    }
    /**
     * Tab position to load, read from the "orderpage" extra (default 0, the all-orders tab) and
     * updated by the tab listener, so refreshes and events reload the tab on screen. A value
     * outside 0–3 matches no case in iniPage and nothing is requested.
     */
    private int orderPage;
    @Override
    public void iniIntent(Intent it) {
        orderPage = it.getIntExtra("orderpage",0);
        iniPage();
    }

    @Override
    public void onProgrammerDo() {

    }
    private static final int TAB_ALL = 0;
    private static final int TAB_DELIVER = 1;
    private static final int TAB_EVALUATE = 2;
    private static final int TAB_FINISH = 3;
    /**
     * Selects the tab for orderPage and requests its first page. It relies on iniTabLayout having
     * added the tabs, because getTabAt gives null for a position that has no tab.
     */
    public void iniPage() {
        switch (orderPage){
            case TAB_ALL:
                pageIndex =1;
                TabLayout.Tab tab0 = tablayout_myorder.getTabAt(TAB_ALL);
                // In the first two cases a missing tab skips both the selection and the request.
                if(tab0!=null) {
                    tab0.select();
                    // The presenter singleton can be null, for example after unRegister, so it is
                    // registered again with this activity before use; the same guard comes before
                    // every presenter call in this class.
                    if (OrderPresenter.getInstance() == null) {
                        OrderPresenter.register(MyOrderActivity.this);
                    }
                    currentState =0;
                    OrderPresenter.getInstance().getOrderList("" + pageIndex, "" + currentState, rv_order_myorder, refresh_myorder, allOrders);
                }
                break;
            case TAB_DELIVER:

                pageIndex =1;
                TabLayout.Tab tab1 = tablayout_myorder.getTabAt(TAB_DELIVER);
                if(tab1!=null) {
                    tab1.select();
                    if (OrderPresenter.getInstance() == null) {
                        OrderPresenter.register(MyOrderActivity.this);
                    }
                    currentState = 2;
                    OrderPresenter.getInstance().getOrderList("" + pageIndex, "" + currentState, rv_order_myorder, refresh_myorder, allOrders);
                }
                break;
            case TAB_EVALUATE:
                pageIndex =1;
                TabLayout.Tab tab2 = tablayout_myorder.getTabAt(TAB_EVALUATE);
                tab2.select();
                if (OrderPresenter.getInstance() == null) {
                    OrderPresenter.register(MyOrderActivity.this);
                }
                currentState = 3;
                OrderPresenter.getInstance().getOrderList("" + pageIndex, "" + currentState, rv_order_myorder, refresh_myorder, allOrders);
                break;
            case TAB_FINISH:
                pageIndex =1;
                TabLayout.Tab tab3 = tablayout_myorder.getTabAt(TAB_FINISH);
                tab3.select();
                if (OrderPresenter.getInstance() == null) {
                    OrderPresenter.register(MyOrderActivity.this);
                }
                currentState = 4;
                OrderPresenter.getInstance().getOrderList("" + pageIndex, "" + currentState, rv_order_myorder, refresh_myorder, allOrders);
                break;
        }
    }


    @Override
    public void iniData() {

    }

    /**
     * Loads the next page once scrolling stops with the last item in view.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {            //已经停止滚动
                int lastVisiablePosition = linearLayoutManager.findLastVisibleItemPosition();
                // findLastVisibleItemPosition is zero-based, so the last item of a 10-item list is
                // at position 9, which equals getItemCount() - 1.
                if (lastVisiablePosition >= linearLayoutManager.getItemCount() - 1) {
                    // Asks for more only when the item count is exactly five per page loaded so
                    // far. Example: pageIndex 2 with 10 items requests page 3, while 7 items (a
                    // short page) stops paging. Because pageIndex is raised before the request, a
                    // page of fewer than five items never matches again.
                    if (linearLayoutManager.getItemCount() == pageIndex * 5) {
                        if (OrderPresenter.getInstance() == null) {
                            OrderPresenter.register(MyOrderActivity.this);
                        }
                        pageIndex++;
                        OrderPresenter.getInstance().getOrderList("" + pageIndex, "" + currentState, rv_order_myorder, refresh_myorder, allOrders);
                    }
                }
            }
        }
    };




    /**
     * Adds four tabs whose order sets the positions that the TAB_ constants and the switch in
     * iniPage depend on. It then installs the listener that reloads the list when the user picks
     * another tab.
     */
    public void iniTabLayout() {
        DebugLog.i("zzz", "--OrderPresenter.getInstance()1--" + OrderPresenter.getInstance());
        if(OrderPresenter.getInstance() == null){
            OrderPresenter.register(this);
        }
        DebugLog.i("zzz", "--OrderPresenter.getInstance()2--" + OrderPresenter.getInstance());
        tablayout_myorder.setTabMode(TabLayout.MODE_FIXED);
        tablayout_myorder.addTab(tablayout_myorder.newTab().setText("全部"));
        tablayout_myorder.addTab(tablayout_myorder.newTab().setText("待收货"));
        tablayout_myorder.addTab(tablayout_myorder.newTab().setText("待评价"));
        tablayout_myorder.addTab(tablayout_myorder.newTab().setText("已完成"));
        // onTabReselected is empty, so tapping the tab already shown does not reload it; a reload
        // then comes only from a swipe refresh or an event.
        tablayout_myorder.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case TAB_ALL:
                        pageIndex = 1;
                        if (OrderPresenter.getInstance() == null) {
                            OrderPresenter.register(MyOrderActivity.this);
                        }
                        currentState = 0;
                        OrderPresenter.getInstance().getOrderList("" + pageIndex, "" + currentState, rv_order_myorder, refresh_myorder, allOrders);
                        // Recording the tab here lets a later swipe refresh or EventBus bundle
                        // reload this tab through iniPage.
                        orderPage = TAB_ALL;
                        break;
                    case TAB_DELIVER:
                        pageIndex = 1;
                        if (OrderPresenter.getInstance() == null) {
                            OrderPresenter.register(MyOrderActivity.this);
                        }
                        currentState = 2;
                        OrderPresenter.getInstance().getOrderList("" + pageIndex, "" + currentState, rv_order_myorder, refresh_myorder, allOrders);
                        orderPage = TAB_DELIVER;
                        break;
                    case TAB_EVALUATE:
                        pageIndex = 1;
                        if (OrderPresenter.getInstance() == null) {
                            OrderPresenter.register(MyOrderActivity.this);
                        }
                        currentState = 3;
                        OrderPresenter.getInstance().getOrderList("" + pageIndex, "" + currentState, rv_order_myorder, refresh_myorder, allOrders);
                        orderPage = TAB_EVALUATE;
                        break;
                    case TAB_FINISH:
                        pageIndex = 1;
                        if (OrderPresenter.getInstance() == null) {
                            OrderPresenter.register(MyOrderActivity.this);
                        }
                        currentState = 4;
                        OrderPresenter.getInstance().getOrderList("" + pageIndex, "" + currentState, rv_order_myorder, refresh_myorder, allOrders);
                        orderPage = TAB_FINISH;
                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Every EventBusBundle posted goes to both refreshData and refreshCancelOrderList, and each
     * acts only on its own key.
     */
    @Subscribe
    public void refreshData(EventBusBundle bundle) {
        // The key is the receiver of equals, so a bundle whose key is null throws here.
        if (bundle.getKey().equals("notifyorder")) {
            pageIndex = 1;
            iniPage();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no bundle reaches the activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void refreshCancelOrderList(EventBusBundle bundle) {
        // "finishshopping" is the key OrderActivity's finishPager also reacts to, so one post both
        // closes that page and reloads the current tab here.
        if (bundle.getKey().equals("finishshopping")) {
            pageIndex = 1;
            iniPage();
        }
    }
}
