/*
 * Fixes one order of setup calls for every screen. It sets the layout, creates the progress
 * dialog, registers the presenter, wires the back button, then calls the view, click, intent,
 * extra-work and data hooks in turn, and it unregisters the presenter on destroy. Subclasses rely
 * on this order, for example reading the intent after views exist and before data loads.
 */
package com.belvodex.fastproduct.fastproduct.commons.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Activity基类：按固定顺序调用各初始化方法
 */
public abstract class BaseActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;//加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentViewId());
        // Created before registerPresenter so presenters can use rootActivity.progressDialog from
        // the start.
        progressDialog = new ProgressDialog(this);
        registerPresenter();
        //返回按钮
        View back = findViewById(setBackButton());
        // No matching view means no listener, so a layout without a back button needs nothing
        // more.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        iniView();
        iniClick();
        // The intent is read after views and clicks exist, so onProgrammerDo and iniData can rely
        // on both.
        iniIntent(getIntent());
        onProgrammerDo();
        iniData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the framework tears down the activity, so the static presenter stops
        // referring to it.
        unRegisterPresenter();
        super.onDestroy();
    }

    //布局id
    public abstract int setContentViewId();

    //返回按钮id，没有返回0
    public abstract int setBackButton();

    //注册presenter
    public abstract void registerPresenter();

    //注销presenter
    public abstract void unRegisterPresenter();

    //初始化view
    public abstract void iniView();

    //初始化点击事件
    public abstract void iniClick();

    //读取传入的参数
    public abstract void iniIntent(Intent it);

    //其他操作
    public abstract void onProgrammerDo();

    //加载数据
    public abstract void iniData();
}
