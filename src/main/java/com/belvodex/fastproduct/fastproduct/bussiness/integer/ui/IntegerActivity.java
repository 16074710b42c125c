/*
 * Shows the user's points total and a paged list of points records, with one tab for type 1 and
 * one for type 2. Requests are sent on first load, on tab change, on pull to refresh and when
 * scrolling reaches the end; all of them go through IntegerPresenter.getInstance(), so
 * registerPresenter must have run first. Responses come back through getIntegerList, or through
 * IntegerNothig on error. The shared fields pageIndex and currentTab tell the response handler
 * whether to replace the list or append to it.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.integer.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.integer.adapter.IntegerAdapter;
import com.belvodex.fastproduct.fastproduct.bussiness.integer.bean.IntegerDetial;
import com.belvodex.fastproduct.fastproduct.bussiness.integer.bean.Integerz;
import com.belvodex.fastproduct.fastproduct.bussiness.integer.presenter.IntegerPresenter;
import com.belvodex.fastproduct.fastproduct.bussiness.integer.view.IGetInteger;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.ui.ArticleDetialActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

// 积分记录
public class IntegerActivity extends BaseActivity implements IGetInteger {
    private TextView tv_integeral_jifen;
    private RelativeLayout rl_guize_integer;
    private TextView tv_jifenguize_integer;
    private TabLayout tablayout_integer;
    private SwipeRefreshLayout refresh_integer;
    private RecyclerView rv_show_integer;
    /**
     * pageIndex is the 1-based number of the page last requested; a refresh or a tab change resets
     * it to 1.
     */
    private int pageIndex=1;
    private int currentTab=1;//  默认是积分请求
    private LinearLayoutManager linearLayoutManager;
    /**
     * allIntegers accumulates the records of every loaded page for the current tab and is the list
     * each new adapter wraps.
     */
    private List<Integerz> allIntegers;
    @Override
    public int setContentViewId() {
        return R.layout.activity_integer;
    }
    @Override
    public int setBackButton() {
        return R.id.iv_back_integer;
    }
    @Override
    public void registerPresenter() {
        IntegerPresenter.register(this);
    }
    @Override
    public void unRegisterPresenter() {
        IntegerPresenter.unRegister();
    }
    @Override
    public void iniView() {
        allIntegers=new ArrayList<>();
        tv_integeral_jifen = (TextView) findViewById(R.id.tv_integeral_jifen);
        rl_guize_integer = (RelativeLayout) findViewById(R.id.rl_guize_integer);
        tv_jifenguize_integer = (TextView) findViewById(R.id.tv_jifenguize_integer);
        tablayout_integer = (TabLayout) findViewById(R.id.tablayout_integer);
        refresh_integer = (SwipeRefreshLayout) findViewById(R.id.refresh_integer);
        if(refresh_integer!=null){
            refresh_integer.setColorSchemeResources(R.color.colorPrimary);
        }
        rv_show_integer = (RecyclerView) findViewById(R.id.rv_show_integer);
        linearLayoutManager=new LinearLayoutManager(this);
        rv_show_integer.setLayoutManager(linearLayoutManager);
        rv_show_integer.addOnScrollListener(onScrollListener);
        iniTabLayout();
    }
    /**
     * Loads the next page only once scrolling stops with the last item visible, and only when the
     * item count is an exact multiple of 10. For example, 10 items at pageIndex 1 request page 2;
     * if page 2 adds 7 items, the count is 17, not 20, so no further page is requested.
     */
    RecyclerView.OnScrollListener onScrollListener =new RecyclerView.OnScrollListener(){
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState==RecyclerView.SCROLL_STATE_IDLE){
                int lastVisiablePosition=linearLayoutManager.findLastVisibleItemPosition();
                if(lastVisiablePosition>=linearLayoutManager.getItemCount()-1){
                    if(linearLayoutManager.getItemCount()==pageIndex*10){
                        pageIndex++;
                        IntegerPresenter.getInstance().getIntegerList(currentTab+"",pageIndex, refresh_integer);
                    }
                }
            }
        }
    };
    @Override
    public void iniClick() {
        refresh_integer.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                 // A refresh always reloads page 1 of the current tab, and the response then
                 // replaces allIntegers.
                 pageIndex=1;
                IntegerPresenter.getInstance().getIntegerList(currentTab+"",pageIndex, refresh_integer);
            }
        });
        rl_guize_integer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(IntegerActivity.this,ArticleDetialActivity.class);
                it.putExtra("ARTICLETYPE","integer");
                startActivity(it);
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
        // The first load asks for type "1", which matches the default currentTab.
        IntegerPresenter.getInstance().getIntegerList("1",pageIndex, refresh_integer);
    }
    // 初始化  tablayout
    public void iniTabLayout(){
        tablayout_integer.setTabMode(TabLayout.MODE_FIXED);
        tablayout_integer.addTab(tablayout_integer.newTab().setText("积分获取"));
        tablayout_integer.addTab(tablayout_integer.newTab().setText("积分消费"));
        tablayout_integer.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                 // Tab position 0 maps to type 1 and position 1 to type 2. Each switch restarts at
                 // page 1 so the response replaces the other tab's records.
                 int position=tab.getPosition();
                 switch (position){
                     case 0:
                         currentTab=1;
                         pageIndex=1;
                         IntegerPresenter.getInstance().getIntegerList(currentTab+"",pageIndex, refresh_integer);
                         break;
                     case 1:
                         currentTab=2;
                         pageIndex=1;
                         IntegerPresenter.getInstance().getIntegerList(currentTab+"",pageIndex, refresh_integer);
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
    @Override
    public void getIntegerList(IntegerDetial integerDetial) {
         String integer= getResources().getString(R.string.str_integer);
        // The total in the header is updated on every response, including empty pages.
        String integerz = String.format(integer, integerDetial.getMyIntegral());
        tv_integeral_jifen.setText(integerz);
        // A null or empty later page leaves the shown items unchanged; on page 1 it hides the list,
        // so the records of the other tab do not stay shown.
        if(integerDetial.getList()!=null&&integerDetial.getList().size()>0){
            rv_show_integer.setVisibility(View.VISIBLE);
            final List<Integerz>  integers=integerDetial.getList();
            // A fresh adapter is set on each response, wrapping the same allIntegers list.
            IntegerAdapter integerAdapter=new IntegerAdapter(this,allIntegers);
            rv_show_integer.setAdapter(integerAdapter);
            if(pageIndex==1){
                allIntegers.clear();
                allIntegers.addAll(integers);
                integerAdapter.notifyDataSetChanged();
            }else {
                allIntegers.addAll(integers);
                integerAdapter.notifyDataSetChanged();
                // This scrolls to the first item of the page just appended; for example, page 3
                // scrolls to position 20.
                rv_show_integer.scrollToPosition((pageIndex-1)*10);
            }
        }else if(pageIndex==1){
            IntegerNothig();
        }
    }
    @Override
    public void IntegerNothig() {
        // Only the visibility changes: allIntegers keeps its records, and the next non-empty
        // response makes the list visible again.
        rv_show_integer.setVisibility(View.GONE);
    }
}
