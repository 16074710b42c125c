// Stand-in for the BGARefreshLayout library's refresh view holder (cn.bingoogolapple.refreshlayout),
// which no reachable registry serves. Only the members the app calls; written from the callers.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

/**
 * 刷新头的设置：不画刷新头，设置都不用
 */
public abstract class BGARefreshViewHolder {

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
    }

    public void setLoadingMoreText(String loadMoreText) {
    }

    public void setLoadMoreBackgroundColorRes(int colorRes) {
    }

    public void setLoadMoreBackgroundDrawableRes(int drawableRes) {
    }

    public void setRefreshViewBackgroundColorRes(int colorRes) {
    }

    public void setRefreshViewBackgroundDrawableRes(int drawableRes) {
    }
}
