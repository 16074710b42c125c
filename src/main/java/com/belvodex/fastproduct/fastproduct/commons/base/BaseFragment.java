package com.belvodex.fastproduct.fastproduct.commons.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：onCreateView中初始化view，onActivityCreated中依次调用其余方法
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setContentViewId(), container, false);
        iniView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iniClick();
        onProgramsDo();
        iniData();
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
