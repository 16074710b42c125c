// Stand-in for the BGARefreshLayout library's refresh view holder (cn.bingoogolapple.refreshlayout),
// which no reachable registry serves. Only the members the app calls; written from the callers.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

/**
 * 刷新头的设置：只保存设置的值
 */
public abstract class BGARefreshViewHolder {
    protected Context mContext;
    protected boolean mIsLoadingMoreEnabled;
    protected String mLoadMoreText;
    protected int mLoadMoreBackgroundColorRes;
    protected int mLoadMoreBackgroundDrawableRes;
    protected int mRefreshViewBackgroundColorRes;
    protected int mRefreshViewBackgroundDrawableRes;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public void setLoadingMoreText(String loadMoreText) {
        mLoadMoreText = loadMoreText;
    }

    public void setLoadMoreBackgroundColorRes(int colorRes) {
        mLoadMoreBackgroundColorRes = colorRes;
    }

    public void setLoadMoreBackgroundDrawableRes(int drawableRes) {
        mLoadMoreBackgroundDrawableRes = drawableRes;
    }

    public void setRefreshViewBackgroundColorRes(int colorRes) {
        mRefreshViewBackgroundColorRes = colorRes;
    }

    public void setRefreshViewBackgroundDrawableRes(int drawableRes) {
        mRefreshViewBackgroundDrawableRes = drawableRes;
    }
}
