// Stand-in for the XRecyclerView library's list (com.jcodecraeer.xrecyclerview), which no
// reachable registry serves. Only the members the app calls; written from the callers.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可下拉刷新、滑到底部加载更多的RecyclerView（不画刷新头）
 */
public class XRecyclerView extends RecyclerView {
    private LoadingListener loadingListener;
    private boolean refreshing = false;//正在刷新，直到refreshComplete
    private boolean loadingMore = false;//正在加载更多，直到loadMoreComplete
    private float downY = -1;//按下时的y
    private final int touchSlop;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    //样式只用于刷新头，这里不画刷新头
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    //在顶部向下拉时刷新
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Refresh fires as soon as a drag at the top passes the touch slop. The
                // XRecyclerView library instead waits for release after its header has been pulled
                // far enough.
                if (downY >= 0 && ev.getY() - downY > touchSlop && !canScrollVertically(-1) && !refreshing) {
                    refreshing = true;
                    downY = -1;
                    loadingListener.onRefresh();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    //停止滑动时最后一项可见则加载更多
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingMore || refreshing || getAdapter() == null) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (getAdapter().getItemCount() > 0 && last == getAdapter().getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
