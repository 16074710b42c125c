/*
 * Supplies the fragment for each of the five pager pages. getItem maps a position to a new
 * fragment instance, and getCount fixes the page count at five, so the switch and the count must
 * be changed together.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvodex.fastproduct.fastproduct.bussiness.main.ui.MainFragment;
import com.belvodex.fastproduct.fastproduct.bussiness.main.ui.MainFragmentz;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.ui.MineFragment;
import com.belvodex.fastproduct.fastproduct.bussiness.search.ui.SearchResultFragment;

/**
 * 主页面的五个页面，与底部栏的五个按钮一一对应
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Pages 1 and 2 both get a SearchResultFragment. Any position from 4 up falls to the
        // default and gets MineFragment.
        switch (position) {
            case 0://首页
                return new MainFragment();
            case 1://促销
                return new SearchResultFragment();
            case 2://分类品牌
                return new SearchResultFragment();
            case 3://精选
                return new MainFragmentz();
            default://我的
                return new MineFragment();
        }
    }

    @Override
    public int getCount() {
        return 5;
    }
}
