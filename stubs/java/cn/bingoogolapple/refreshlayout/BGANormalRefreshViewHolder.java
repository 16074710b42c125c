// Stand-in for the BGARefreshLayout library's normal refresh view holder
// (cn.bingoogolapple.refreshlayout), which no reachable registry serves. Written from the callers.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

//普通样式的刷新头
public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }
}
