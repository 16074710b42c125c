/*
 * Keeps one root view per fragment instance. Setup hooks run only after a fresh inflate, so
 * returning to a page reuses its state instead of loading again. iniView runs during view
 * creation, while the click, extra-work and data hooks wait for onActivityCreated, when the host
 * activity is ready.
 */
package com.belvodex.fastproduct.fastproduct.commons.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：view只创建并初始化一次（ViewPager重建页面时复用），创建后在onActivityCreated中依次调用其余方法
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;
    private boolean isNewView;//view是否刚创建

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view may still sit in its old container. It is detached first, because Android
        // refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(setContentViewId(), container, false);
            iniView(rootView);
            isNewView = true;
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing the flag first means a later onActivityCreated with the cached view skips
        // setup, so data is not reloaded.
        if (isNewView) {
            isNewView = false;
            iniClick();
            onProgramsDo();
            iniData();
        }
    }

    //布局id
    public abstract int setContentViewId();

    //初始化view
    public abstract void iniView(View view);

    //初始化点击事件
    public abstract void iniClick();

    //其他操作
    public abstract void onProgramsDo();

    //加载数据
    public abstract void iniData();
}
