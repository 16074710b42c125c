/*
 * Shows a search box above a single SearchResultFragment, which owns SearchPresenter and the
 * results. The box talks to the fragment only through an EventBus "searchtext" event. The
 * activity's extras become the fragment's arguments when the fragment is first added.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.search.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;

import de.greenrobot.event.EventBus;

/**
 * 搜索页：搜索框加一个SearchResultFragment，页面收到的参数（cateid、brandid、searchstring）原样交给该fragment
 */
public class SearchActivity extends BaseActivity {
    private EditText et_search_search;
    private TextView tv_search_search;

    @Override
    public int setContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_search;
    }

    @Override
    public void registerPresenter() {
        //SearchPresenter由SearchResultFragment注册
    }

    @Override
    public void unRegisterPresenter() {
    }

    @Override
    public void iniView() {
        et_search_search = (EditText) findViewById(R.id.et_search_search);
        tv_search_search = (TextView) findViewById(R.id.tv_search_search);
    }

    @Override
    public void iniClick() {
        tv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//搜索：文字交给SearchResultFragment
                // The text is trimmed but not checked, so an empty string is posted as is.
                EventBus.getDefault().post(new EventBusBundle("searchtext", et_search_search.getText().toString().trim()));
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        // Adding a second fragment here would stack two result lists in the same container.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container_search) != null) {
            return;//页面重建时系统已恢复了结果页
        }
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        // getExtras returns null when no extras were passed, and the fragment then gets no
        // arguments.
        searchResultFragment.setArguments(it.getExtras());//传入的参数
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container_search, searchResultFragment)
                .commit();
    }

    @Override
    public void onProgrammerDo() {
    }

    @Override
    public void iniData() {
    }
}
