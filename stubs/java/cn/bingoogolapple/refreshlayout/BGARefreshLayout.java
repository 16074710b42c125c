// Stand-in for the BGARefreshLayout library's layout (cn.bingoogolapple.refreshlayout), which no
// reachable registry serves. Only the members the app calls; written from the callers.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新布局：app只调用设置方法（下拉刷新由XRecyclerView完成），设置都不用
 */
public class BGARefreshLayout extends LinearLayout {

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
    }

    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
