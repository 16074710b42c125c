/*
 * Shows the home tab: an image banner, shortcut images, and a two-column grid of recommended
 * products that grows page by page as the scroll view reaches its end. The promotion, brand and
 * category shortcuts post EventBusBundle keys that MainActivity handles by switching tabs, while
 * the search and area shortcuts open SearchActivity. The scroll listener, the product callback and
 * the NOTIFY_MAIN subscriber share pageIndex, isLoadMore and allProducts. All data comes through
 * MainPresenter.getInstance(), so the presenter must already be registered.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.main.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.login.bean.Product;
import com.belvodex.fastproduct.fastproduct.bussiness.main.adapter.ProductAdapter;
import com.belvodex.fastproduct.fastproduct.bussiness.main.bean.CirclePic;
import com.belvodex.fastproduct.fastproduct.bussiness.main.presenter.MainPresenter;
import com.belvodex.fastproduct.fastproduct.bussiness.search.ui.SearchActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseFragment;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.customview.CustomScrollView;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements BGABanner.Adapter {
    private RecyclerView rv_product_main;//商品列表
    private GridLayoutManager gridLayoutManager;
    private ImageView iv_search_main, iv_promotion_main, iv_brand_main, iv_classify_main, iv_myarea_main;
    private BGABanner BGABanner;//轮播图
    /**
     * 1-based page number for the next getRecommendedProduct call; on page 1 the list is replaced,
     * on later pages it is appended to.
     */
    private int pageIndex = 1;//分页页码
    /**
     * Backing list for every ProductAdapter created in iniRecommendProduct; it holds every page
     * loaded so far.
     */
    private final List<Product> allProducts = new ArrayList<>();
    private CustomScrollView scroll_main;//scrollview
    /**
     * Turned off while a page is loading, and once a page returns fewer than 10 items, which stops
     * further paging.
     */
    private boolean isLoadMore = true;//是否加载更多

    @Override
    public int setContentViewId() {
        return R.layout.fragment_main;
    }

    @Override
    public void iniView(View view) {
        // Registered here and released in onDestroy, so NOTIFY_MAIN posts reach notifyMain for as
        // long as the fragment lives.
        EventBus.getDefault().register(this);
        iv_search_main = (ImageView) view.findViewById(R.id.iv_search_main);
        BGABanner = (BGABanner) view.findViewById(R.id.BGABanner);
        iv_promotion_main = (ImageView) view.findViewById(R.id.iv_promotion_main);
        iv_brand_main = (ImageView) view.findViewById(R.id.iv_brand_main);
        iv_classify_main = (ImageView) view.findViewById(R.id.iv_classify_main);
        iv_myarea_main = (ImageView) view.findViewById(R.id.iv_myarea_main);
        rv_product_main = (RecyclerView) view.findViewById(R.id.rv_product_main);
        // Two products per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rv_product_main.setLayoutManager(gridLayoutManager);

        scroll_main = (CustomScrollView) view.findViewById(R.id.scroll_main);
        // CustomScrollView calls this listener when scrolling reaches its end.
        scroll_main.setScrollEndListener(new CustomScrollView.IScrollListener() {
            @Override
            public void onScrollListener(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                DebugLog.i("zzz", "--isLoadMore--" + isLoadMore);
                if (isLoadMore) {
                    // Advanced before the request so the callback's pageIndex is the page asked
                    // for. For example, after page 1 returns 10 items, reaching the end requests
                    // page 2. Paging stays off until that page returns, so reaching the end again
                    // meanwhile asks for nothing.
                    isLoadMore = false;
                    pageIndex++;
                    iniRecommendProduct();
                }
            }
        });
    }

    @Override
    public void iniClick() {
        //搜索商品页面
        iv_search_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent it = new Intent(getActivity(), SearchActivity.class);
                startActivity(it);
            }
        });

        //跳转至mainactivity
        iv_promotion_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handled by MainActivity's intentToPromotion subscriber, which moves the pager to
                // page 1.
                EventBus.getDefault().post(new EventBusBundle("intenttopromotion", ""));
            }
        });

        //跳转至mainactivity
        iv_brand_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handled by MainActivity's intentToBrand subscriber, which moves to page 2 and
                // posts a follow-up event.
                EventBus.getDefault().post(new EventBusBundle("intenttobrand", ""));
            }
        });

        //跳转至mainactivity
        iv_classify_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handled by MainActivity's intentToClass subscriber, which moves to page 2.
                EventBus.getDefault().post(new EventBusBundle("intenttoclass", ""));
            }
        });

        //跳转至小区指定分类商品页面
        iv_myarea_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent it = new Intent(getActivity(), SearchActivity.class);
                // Opens the search screen preset to a fixed category id, with both fragment extras
                // set to 1.
                it.putExtra("cateid", "26");
                it.putExtra("fragmentid", 1);
                it.putExtra("currentfragment", 1);
                startActivity(it);
            }
        });
    }

    @Override
    public void onProgramsDo() {

    }

    @Override
    public void iniData() {
        iniCirclePic();
        iniRecommendProduct();
        // The presenter receives the four shortcut image views and fills them itself.
        MainPresenter.getInstance().getMainPageImage(iv_classify_main, iv_promotion_main, iv_brand_main, iv_myarea_main);//加载首页各模块图片
    }


    /**
     * 初始化推荐产品信息
     */
    private void iniRecommendProduct() {
        MainPresenter.getInstance().getRecommendedProduct(pageIndex, new MainPresenter.IRecommendInfo() {
            @Override
            public void getRecommendInfo(List<Product> products) {
                // On each response, a new adapter over the shared allProducts list replaces the
                // old one, so the grid always shows the whole list.
                final ProductAdapter productAdapter = new ProductAdapter(getActivity(), allProducts);
                rv_product_main.setAdapter(productAdapter);
                // Exactly 10 items counts as a full page, so more may follow. A page of 7, for
                // example, turns paging off until a later response again returns 10 items, such as
                // after a NOTIFY_MAIN reload.
                if (products.size() == 10) {
                    isLoadMore = true;
                } else {
                    isLoadMore = false;
                }
                // Example: pages of 10, 10 and 4 items leave 24 products in the list, with paging
                // off.
                if (pageIndex == 1) {
                    allProducts.clear();
                    allProducts.addAll(products);
                    productAdapter.notifyDataSetChanged();
                } else {
                    allProducts.addAll(products);
                    productAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 加载轮播图
     */
    private void iniCirclePic() {
        MainPresenter.getInstance().getCirclePic(new MainPresenter.ICirclePic() {
            @Override
            public void getCirclePic(List<CirclePic> circlePics) {
                final ArrayList<String> imageList = new ArrayList<>();
                final ArrayList<String> stringList = new ArrayList<>();
                for (int i = 0; i < circlePics.size(); i++) {
                    // Each banner URL is ConstantUrl.host followed by the item's src path.
                    imageList.add(ConstantUrl.host + circlePics.get(i).getSrc());
                    // One empty caption per image keeps the caption list the same length as the
                    // image list.
                    stringList.add("");
                }
                BGABanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
                BGABanner.setAdapter(MainFragment.this);
                BGABanner.setData(imageList, stringList);
            }
        });
    }

    @Override
    public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
        // model is one URL string from imageList; the light gray color shows while the image loads
        // and also if the load fails.
        Glide.with(MainFragment.this).load(model)
                .placeholder(R.color.color_gray_light)
                .error(R.color.color_gray_light)
                .into((ImageView) itemView);
    }

    @Subscribe
    public void notifyMain(EventBusBundle bundle) {
        if (bundle.getKey().equals("NOTIFY_MAIN")) {
            // Reloads from page 1, which replaces the list.
            pageIndex = 1;
            iniRecommendProduct();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(MainFragment.this);
        super.onDestroy();
    }
}
