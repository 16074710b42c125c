/*
 * Detects the bottom through vertical over-scroll clamping and remembers that position, so one
 * arrival gives one callback; onScrollChanged forgets it once the view moves away.
 */
package com.belvodex.fastproduct.fastproduct.commons.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑到底部时回调的ScrollView：每到一次底部只回调一次，离开底部或内容变高后再到底部才再回调
 */
public class CustomScrollView extends ScrollView {
    private IScrollListener scrollListener;//滑到底部的监听
    private int endScrollY = -1;//已回调过的底部位置，-1表示不在底部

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
        if (clampedY && scrollY > 0 && scrollY != endScrollY) {
            endScrollY = scrollY;
            // Called without a null check, so setScrollEndListener must run before the user can
            // reach the bottom.
            scrollListener.onScrollListener(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //离开了底部
        if (t != endScrollY) {
            endScrollY = -1;
        }
    }

    public interface IScrollListener {
        void onScrollListener(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }
}
