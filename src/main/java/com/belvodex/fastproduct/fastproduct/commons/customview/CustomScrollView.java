package com.belvodex.fastproduct.fastproduct.commons.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑到底部时回调的ScrollView
 */
public class CustomScrollView extends ScrollView {
    private IScrollListener scrollListener;//滑到底部的监听

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEndListener(IScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        //纵向到边且不在顶部，即滑到了底部
        if (clampedY && scrollY > 0) {
            scrollListener.onScrollListener(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public interface IScrollListener {
        void onScrollListener(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }
}
