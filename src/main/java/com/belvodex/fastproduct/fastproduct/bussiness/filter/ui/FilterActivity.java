/*
 * Screen where the user picks a product classification, a first-level brand and a second-level
 * brand, then confirms the filter. Tapping a selector loads its options through ClassifyPresenter,
 * turns them into FilterBean rows in a fresh FilterAdapter and shows them in the right-side
 * drawer. Tapping a row stores its id in classify, firstbrand or secondbrand, closes the drawer
 * and writes the name on the selector. Second-level brands need a first-level id, so that selector
 * checks firstbrand first. Confirming posts the chosen ids on the default EventBus and finishes
 * the activity.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.filter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.classify.bean.ProductClassify;
import com.belvodex.fastproduct.fastproduct.bussiness.classify.bean.ProductFirstBrand;
import com.belvodex.fastproduct.fastproduct.bussiness.classify.bean.ProductSecondBrand;
import com.belvodex.fastproduct.fastproduct.bussiness.classify.presenter.ClassifyPresenter;
import com.belvodex.fastproduct.fastproduct.bussiness.filter.adapter.FilterAdapter;
import com.belvodex.fastproduct.fastproduct.bussiness.filter.bean.FilterBean;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseAdapter;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.customview.ArrorText;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends BaseActivity {

    /**
     * Selected ids. An empty string means nothing is chosen, which the second-brand click and the
     * clear button rely on.
     */
    private String classify = "";
    private String firstbrand = "";
    private String secondbrand = "";
    private ArrorText at_classify_filter;
    private ArrorText at_firstbrand_filter;
    private ArrorText at_secondbrand_filter;
    private DrawerLayout drawerlayout;
    private TextView tv_clear_filter;
    private TextView tv_ok_filter;
    private ImageView iv_back_right;
    private TextView tv_title_right;
    private RecyclerView rv_list_filter;

    @Override
    public int setContentViewId() {
        return R.layout.activity_filter;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_filter;
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniView() {
        at_classify_filter = (ArrorText) findViewById(R.id.at_classify_filter);
        at_firstbrand_filter = (ArrorText) findViewById(R.id.at_firstbrand_filter);
        at_secondbrand_filter = (ArrorText) findViewById(R.id.at_secondbrand_filter);
        drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);

        tv_clear_filter = (TextView) findViewById(R.id.tv_clear_filter);
        tv_ok_filter = (TextView) findViewById(R.id.tv_ok_filter);

        iv_back_right = (ImageView) findViewById(R.id.iv_back_right);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        rv_list_filter = (RecyclerView) findViewById(R.id.rv_list_filter);
        // The drawer list is vertical, and its adapter is replaced each time a selector loads
        // options.
        rv_list_filter.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onProgrammerDo() {

    }

    @Override
    public void iniData() {

    }

    @Override
    public void iniClick() {
        at_classify_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClassify();
            }
        });
        at_firstbrand_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFirstBrand();
            }
        });
        at_secondbrand_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first-level id is the pid for getSecondBrand. Without it, only a toast is
                // shown and no request is made.
                if (!firstbrand.isEmpty()) {
                    getSecondBrand(firstbrand);
                } else {
                    ToastUrils.showMessage("请先选择一级品牌");
                }

            }
        });
        iv_back_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the option panel without changing any selection.
                drawerlayout.closeDrawer(Gravity.RIGHT);
            }
        });
        tv_clear_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the ids and selector titles to their defaults. The drawer list and its
                // adapter are left as they are.
                classify = "";
                firstbrand = "";
                secondbrand = "";
                at_classify_filter.setGreenTitle("分类");
                at_firstbrand_filter.setGreenTitle("一级品牌");
                at_secondbrand_filter.setGreenTitle("二级品牌");
            }
        });
        tv_ok_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // Only the classification and second-level ids go into the bundle; firstbrand is
                // used solely to load second-level options. Empty strings are sent for values not
                // chosen.
                b.putString("idclassify", classify);
                b.putString("idsecondbrand", secondbrand);
                EventBusBundle bundle = new EventBusBundle();
                // Subscribers tell this filter event apart by the key filterids.
                bundle.setKey("filterids");
                bundle.setBundle(b);
                // The bundle goes out on the default bus before finish, so it carries the result
                // of this screen rather than an activity result.
                EventBus.getDefault().post(bundle);
                finish();
            }
        });
    }

    @Override
    public void registerPresenter() {
        // Registers this activity with the presenter singleton. unRegisterPresenter clears it, and
        // each loader below registers again if getInstance returns null.
        ClassifyPresenter.register(this);
    }

    @Override
    public void unRegisterPresenter() {
        ClassifyPresenter.unRegister();
    }

    //获取分类
    private void getClassify() {
        // getInstance can be null after unRegister, so the loader registers this activity again
        // before calling it.
        if (ClassifyPresenter.getInstance() == null) {
            ClassifyPresenter.register(this);
        }

        ClassifyPresenter.getInstance().getClassifyInfo(new ClassifyPresenter.IClassify() {
            @Override
            public void getclassify(List<ProductClassify> productClassifies) {
                // Each ProductClassify becomes a FilterBean with its id and with its catename as
                // the shown name. An empty result gives an empty list in the drawer.
                List<FilterBean> list = new ArrayList<>();

                for (int i = 0; i < productClassifies.size(); i++) {
                    FilterBean filterBean = new FilterBean();
                    filterBean.setId(productClassifies.get(i).getId());
                    filterBean.setName(productClassifies.get(i).getCatename());
                    list.add(filterBean);
                }

                tv_title_right.setText("分类");
                // A new adapter per load means the check mark starts cleared, even if a
                // classification was chosen before.
                final FilterAdapter filterAdapter = new FilterAdapter(FilterActivity.this, list);
                rv_list_filter.setAdapter(filterAdapter);
                drawerlayout.openDrawer(Gravity.RIGHT);
                // The listener is attached after the adapter is set but before any row can be
                // tapped. str[0] is the id and str[1] the name, as FilterAdapter passes them.
                filterAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void click(int position, String... str) {
                        classify = str[0];
                        String name = str[1];
                        drawerlayout.closeDrawer(Gravity.RIGHT);
                        at_classify_filter.setGreenTitle(name);
                    }
                });
            }
        });
    }

    //获取一级品牌
    private void getFirstBrand() {
        // Same re-registration guard as in getClassify, needed before getFirstBrandInfo is called
        // on the instance.
        if (ClassifyPresenter.getInstance() == null) {
            ClassifyPresenter.register(this);
        }

        ClassifyPresenter.getInstance().getFirstBrandInfo(new ClassifyPresenter.IFirstBrand() {
            @Override
            public void getFirstBrand(List<ProductFirstBrand> productFirstBrands) {
                List<FilterBean> list = new ArrayList<>();
                for (int i = 0; i < productFirstBrands.size(); i++) {
                    FilterBean filterBean = new FilterBean();
                    filterBean.setId(productFirstBrands.get(i).getId());
                    // Rows map the same way as classifications, with getBrand as the shown name.
                    filterBean.setName(productFirstBrands.get(i).getBrand());
                    list.add(filterBean);
                }

                final FilterAdapter filterAdapter = new FilterAdapter(FilterActivity.this, list);
                tv_title_right.setText("一级品牌");
                rv_list_filter.setAdapter(filterAdapter);
                drawerlayout.openDrawer(Gravity.RIGHT);
                filterAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void click(int position, String... str) {
                        // The stored id becomes the pid for getSecondBrand. A different first-level
                        // brand drops the second-level one, which belonged to the old one.
                        if (!firstbrand.equals(str[0])) {
                            secondbrand = "";
                            at_secondbrand_filter.setGreenTitle("二级品牌");
                        }
                        // Stored after the comparison above so that it can tell whether the brand
                        // changed. For example, picking the same brand again keeps secondbrand and
                        // its title.
                        firstbrand = str[0];
                        String name = str[1];
                        drawerlayout.closeDrawer(Gravity.RIGHT);
                        at_firstbrand_filter.setGreenTitle(name);
                    }
                });
            }
        });
    }

    //获取二级品牌
    private void getSecondBrand(String pid) {
        // Same re-registration guard as in the other loaders.
        if (ClassifyPresenter.getInstance() == null) {
            ClassifyPresenter.register(this);
        }
        // pid is the chosen first-level id, so the options are that brand's second-level brands.
        ClassifyPresenter.getInstance().getSecondBrandInfo(pid, new ClassifyPresenter.ISecondBrand() {
            @Override
            public void getSecondBrand(List<ProductSecondBrand> productSecondBrands) {
                List<FilterBean> list = new ArrayList<>();
                for (int i = 0; i < productSecondBrands.size(); i++) {
                    FilterBean filterBean = new FilterBean();
                    filterBean.setId(productSecondBrands.get(i).getId());
                    filterBean.setName(productSecondBrands.get(i).getBrand());
                    list.add(filterBean);
                }

                // As with the other loaders, the fresh adapter shows no check even when
                // secondbrand is already set.
                final FilterAdapter filterAdapter = new FilterAdapter(FilterActivity.this, list);
                tv_title_right.setText("二级品牌");
                rv_list_filter.setAdapter(filterAdapter);
                drawerlayout.openDrawer(Gravity.RIGHT);
                filterAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void click(int position, String... str) {
                        // Only secondbrand changes here. Choosing a different first-level brand
                        // later clears it again.
                        secondbrand = str[0];
                        String name = str[1];
                        drawerlayout.closeDrawer(Gravity.RIGHT);
                        at_secondbrand_filter.setGreenTitle(name);
                    }
                });
            }
        });
    }
}
