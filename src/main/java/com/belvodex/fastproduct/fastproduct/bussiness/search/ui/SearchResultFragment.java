/*
 * Shows product search results in a two-column grid with tabs for all, price (ascending/descending
 * toggle), sales volume and filter. Query state (search text, category id, brand id, order, sort)
 * is kept in fields and sent through the SearchPresenter singleton by getSearchResult, which
 * either replaces or extends the shared allProducts list. Requests start from the fragment
 * arguments in iniData, from tab clicks, from pull-to-refresh and load-more, and from EventBus
 * events carrying new search text or filter ids. iniView must run first so that the EventBus
 * subscription and the presenter exist; onDestroy releases both.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.search.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.filter.ui.FilterActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.login.bean.Product;
import com.belvodex.fastproduct.fastproduct.bussiness.main.adapter.ProductAdapter;
import com.belvodex.fastproduct.fastproduct.bussiness.search.presenter.SearchPresenter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseFragment;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout refresh;
    private TextView tv_all_search, tv_price_search, tv_salesvolume_search, tv_filter_search;
    private LinearLayout ll_arror_promotion;
    private ImageView iv_ascending_promotion, iv_descending_promotion;
    private XRecyclerView rv_promotionlist_search;
    private String brandId = "";//筛选id
    private String cateId = "";
    private String searchstring = "";
    /**
     * Order field for the request: "price", "sum_sale" or empty; sort holds "asc", "desc" or
     * empty.
     */
    private String order = "";
    private String sort = "";
    private int priceSort = 0;// 0--初始值 1--升序 2--降序
    /**
     * Number of the last page requested; load-more increments it and a first-page response resets
     * it to 1.
     */
    private int page = 1;
    /**
     * Single list owned by the fragment; every new ProductAdapter is given this same list, so
     * clearing or appending here changes what the grid shows.
     */
    private List<Product> allProducts = new ArrayList<>();

    /**
     * Starts at 10 so the 10-per-page check in onLoadMore passes before any response, and is
     * overwritten by each response's size.
     */
    private int lastPageSize = 10;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_searchresult;
    }

    @Override
    public void iniView(View view) {//初始化view
        // Registers for the EventBus subscribers below; this is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // getSearchResult calls SearchPresenter.getInstance(), so the presenter is registered with
        // the host activity before iniData asks for the first page.
        SearchPresenter.register((BaseActivity) getActivity());
        tv_all_search = (TextView) view.findViewById(R.id.tv_all_search);
        tv_all_search.setTextColor(Color.RED);
        tv_price_search = (TextView) view.findViewById(R.id.tv_price_promotion);
        tv_salesvolume_search = (TextView) view.findViewById(R.id.tv_salesvolume_search);
        tv_filter_search = (TextView) view.findViewById(R.id.tv_filter_search);
        ll_arror_promotion = (LinearLayout) view.findViewById(R.id.ll_arror_promotion);
        iv_ascending_promotion = (ImageView) view.findViewById(R.id.iv_ascending_promotion);
        iv_descending_promotion = (ImageView) view.findViewById(R.id.iv_descending_promotion);
        rv_promotionlist_search = (XRecyclerView) view.findViewById(R.id.rv_promotionlist_search);
        rv_promotionlist_search.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_promotionlist_search.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_promotionlist_search.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // The first-page branch of the callback resets page to 1 as well.
                page = 1;
                getSearchResult(1 + "");

            }

            @Override
            public void onLoadMore() {//上拉加载更多
                // lastPageSize holds the size of the last page received. A full page of 10 means
                // more may follow, so only then is the next page requested; a shorter page just
                // ends the loading indicator.
                if (lastPageSize == 10) {
                    page++;
                    getSearchResult(page + "");
                } else {
                    rv_promotionlist_search.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void iniClick() {//初始化控件的事件
        tv_all_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//全部
                // Hides the price arrows, but priceSort keeps its value, so the next price click
                // continues the toggle from where it stopped.
                ll_arror_promotion.setVisibility(View.GONE);
                changeColor(tv_all_search, tv_price_search, tv_salesvolume_search, tv_filter_search);
                // Clears the ordering and the category; brandId and searchstring are kept, so the
                // current text and brand still narrow the results.
                order = "";
                sort = "";
                cateId = "";
                getSearchResult(1 + "");
            }
        });
        tv_price_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//价格排序，升序与降序切换
                changeColor(tv_price_search, tv_all_search, tv_salesvolume_search, tv_filter_search);
                // priceSort goes 0 to 1 on the first click, then alternates 2, 1, 2, and so on;
                // none of these branches sets it back to 0.
                if (priceSort == 0) {//先由初始状态变为升序状态，请求升序的数据
                    priceSort = 1;
                    order = "price";
                    sort = "asc";
                    getSearchResult(1 + "");
                    setPrice(1);
                } else if (priceSort == 1) {//把升序状态变为降序状态，请求降序数据
                    priceSort = 2;
                    order = "price";
                    sort = "desc";
                    getSearchResult(1 + "");
                    setPrice(2);
                } else if (priceSort == 2) {//降序变为升序
                    priceSort = 1;
                    order = "price";
                    sort = "asc";
                    getSearchResult(1 + "");
                    setPrice(1);
                }

            }
        });
        tv_salesvolume_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//按销量排序
                ll_arror_promotion.setVisibility(View.GONE);
                changeColor(tv_salesvolume_search, tv_all_search, tv_price_search, tv_filter_search);
                // Sort is cleared, so only the order field tells the server to rank by sales.
                order = "sum_sale";
                sort = "";
                getSearchResult(1 + "");
            }
        });
        tv_filter_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//筛选
                ll_arror_promotion.setVisibility(View.GONE);
                changeColor(tv_filter_search, tv_all_search, tv_price_search, tv_salesvolume_search);
                // The filter choice comes back as a "filterids" EventBus event, which getFilter
                // handles.
                Intent it = new Intent(getActivity(), FilterActivity.class);
                startActivity(it);
            }
        });
    }

    /**
     * 0 hides the arrow pair; 1 and 2 show it with the red arrow on the active direction; any
     * other value changes nothing.
     */
    public void setPrice(int pricesort) {
        if (pricesort == 0) {
            ll_arror_promotion.setVisibility(View.GONE);
        }
        if (pricesort == 1) {//目前升序状态
            ll_arror_promotion.setVisibility(View.VISIBLE);
            iv_ascending_promotion.setBackgroundResource(R.drawable.icon_ascending_arrow_red);
            iv_descending_promotion.setBackgroundResource(R.drawable.icon_descending_arror_gray);
        }
        if (pricesort == 2) {//目前降序状态
            ll_arror_promotion.setVisibility(View.VISIBLE);
            iv_ascending_promotion.setBackgroundResource(R.drawable.icon_ascending_arror_gray);
            iv_descending_promotion.setBackgroundResource(R.drawable.icon_descending_arror_red);
        }
    }

    /**
     * The first view is highlighted in red and the other three are reset to black, so callers pass
     * the tapped tab first.
     */
    public void changeColor(TextView red, TextView black1, TextView black2, TextView black3) {
        red.setTextColor(Color.RED);
        black1.setTextColor(Color.BLACK);
        black2.setTextColor(Color.BLACK);
        black3.setTextColor(Color.BLACK);
    }

    @Override
    public void onProgramsDo() {
    }

    @Override
    public void iniData() {//读取传入的参数并加载第一页
        Bundle bundle = getArguments();
        // Each argument overwrites its field only when present, so missing keys keep the
        // empty-string defaults.
        if (bundle != null) {
            if (bundle.getString("searchstring") != null) {//输入的值
                searchstring = bundle.getString("searchstring");
            }
            if (bundle.getString("brandid") != null) {
                brandId = bundle.getString("brandid");
            }
            if (bundle.getString("cateid") != null) {
                cateId = bundle.getString("cateid");
            }

        }
        getSearchResult("1");
    }

    /**
     * The page parameter shadows the field; it is a decimal string, and "1" marks a fresh query
     * that replaces the list, while any other value is parsed as an int and appended.
     */
    public void getSearchResult(final String page) {
        DebugLog.i("zzz", "--搜索上传的数据--" + "cateId-" + cateId
                + "brandId-" + brandId + "searchstring-" + searchstring + "order-" + order
                + "sort-" + sort);
        if (SearchPresenter.getInstance() == null) {//另一个搜索页关闭时已注销
            SearchPresenter.register((BaseActivity) getActivity());
        }
        // The XRecyclerView is passed to the presenter alongside the query; the callback gets the
        // products of the requested page.
        SearchPresenter.getInstance().getSearchResult(page, cateId, brandId, searchstring, order, sort, rv_promotionlist_search, new SearchPresenter.INormalProduct() {
            @Override
            public void getNormalProduct(List<Product> products) {
                if (page.equals("1")) {//当前为第一页
                    SearchResultFragment.this.page = 1;//换了条件后加载更多也从第二页起
                    // A first page shorter than 10, for example 7 items, makes onLoadMore stop at
                    // the first page.
                    lastPageSize = products.size();
                    allProducts.clear();
                    allProducts.addAll(products);
                    // The adapter is rebuilt over the same list instead of notifying the old one,
                    // which resets the scroll position.
                    rv_promotionlist_search.setAdapter(new ProductAdapter(getActivity(), allProducts));
                    rv_promotionlist_search.refreshComplete();
                    rv_promotionlist_search.loadMoreComplete();
                } else {
                    // Records this page's size; for example, 4 items on page 3 means the next
                    // load-more only ends the indicator.
                    lastPageSize = products.size();
                    allProducts.addAll(products);
                    rv_promotionlist_search.setAdapter(new ProductAdapter(getActivity(), allProducts));
                    rv_promotionlist_search.refreshComplete();
                    rv_promotionlist_search.loadMoreComplete();
                    // Rebuilding the adapter moves the grid back to the top, so the view scrolls
                    // to the first item of the new page: page 3 gives (3 - 1) * 10 = 20.
                    rv_promotionlist_search.scrollToPosition((Integer.parseInt(page) - 1) * 10);
                }
            }
        });
    }

    /**
     * Does nothing; refresh and paging in this fragment run through the XRecyclerView listener set
     * in iniView.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return true;
    }

    @Subscribe//搜索文字
    public void getKeyString(EventBusBundle bundle) {
        // Every EventBusBundle reaches both subscribers, so the key selects which one acts.
        if (bundle.getKey().equals("searchtext")) {
            searchstring = bundle.getValues();
            DebugLog.i("zzz", "--searchstring--" + searchstring);
            // The new text is sent with the current order, sort, category and brand, starting
            // again from page 1.
            getSearchResult(1 + "");
        }
    }

    @Subscribe//筛选的id
    public void getFilter(EventBusBundle bundle) {
        DebugLog.i("zzz", "--筛选传递过来的数据--");
        if (bundle != null && bundle.getKey().equals("filterids")) {
            Bundle b = bundle.getBundle();
            if (b != null) {
                // Bundle.getString returns null for an absent key, so a missing id replaces the
                // field with null rather than keeping the old value.
                cateId = b.getString("idclassify");
                brandId = b.getString("idsecondbrand");//品牌id
                getSearchResult(1 + "");
            }
        }
    }

    public void iniRefresh() {//初始化下拉刷新框架
        // This fragment becomes the layout's delegate, and the load-more view is hidden.
        refresh.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refresh.setRefreshViewHolder(refreshViewHolder);
        refresh.setIsShowLoadingMoreView(false);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.color_black);
        refreshViewHolder.setLoadMoreBackgroundDrawableRes(R.color.color_black);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.color_white);
        refreshViewHolder.setRefreshViewBackgroundDrawableRes(R.color.color_white);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops events from reaching a destroyed fragment; releasing the presenter
        // is why getSearchResult checks for a null instance and registers again if needed.
        EventBus.getDefault().unregister(this);
        SearchPresenter.unRegister();
        super.onDestroy();
    }
}
