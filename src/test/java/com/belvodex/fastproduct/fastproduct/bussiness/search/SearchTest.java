/*
 * Robolectric tests for SearchActivity's product list: keyword search, category from an extra,
 * price and sales sorting with their arrow icons, paging, pull-to-refresh, and sorting after
 * another search screen is destroyed. open() builds the activity and stores it and its
 * XRecyclerView in fields that every helper reads, so it must run before them. waitShown polls
 * until both the row count and the leading row names match. The fixed screen size keeps the number
 * of laid-out rows the same between runs.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.search;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.TestSupport;
import com.belvodex.fastproduct.fastproduct.bussiness.search.ui.SearchActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SearchTest {
    /**
     * Set by each open(). A second open replaces both fields, so helpers then act on the newest
     * screen.
     */
    private SearchActivity a;
    private XRecyclerView rv;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static Intent search() {
        return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
    }

    private ActivityController<SearchActivity> open(Intent it) throws Exception {
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, it).setup();
        a = c.get();
        rv = (XRecyclerView) a.findViewById(R.id.rv_promotionlist_search);
        // Called with -1 and null, so it only waits for an adapter to appear.
        waitShown(-1, null);
        return c;
    }

    //等待列表有count项（-1不限）且前几项依次为names（逗号分隔）
    private void waitShown(final int count, final String names) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The number of names compared comes from names itself: "矿泉水,橙汁" checks only the
                // first two rows.
                return rv.getAdapter() != null && (count < 0 || rv.getAdapter().getItemCount() == count)
                        && (names == null || names.equals(firstNames(names.split(",").length)));
            }
        });
    }

    /**
     * Joins the names of the first n laid-out rows with commas. It returns null when a row is not
     * laid out yet, which keeps the wait polling.
     */
    private String firstNames(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            View row = rv.getLayoutManager().findViewByPosition(i);
            if (row == null) {
                return null;
            }
            sb.append(i == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.tv_name_productitem)).getText());
        }
        return sb.toString();
    }

    /**
     * The sort buttons are looked up under the list's parent view.
     */
    private void click(int id) {
        ((View) rv.getParent()).findViewById(id).performClick();
    }

    //箭头：0隐藏，1升序红，2降序红
    private void assertArrows(int arrow) {
        assertEquals(arrow == 0 ? View.GONE : View.VISIBLE, a.findViewById(R.id.ll_arror_promotion).getVisibility());
        if (arrow != 0) {
            assertEquals(arrow == 1 ? R.drawable.icon_ascending_arrow_red : R.drawable.icon_ascending_arror_gray, bg(R.id.iv_ascending_promotion));
            assertEquals(arrow == 2 ? R.drawable.icon_descending_arror_red : R.drawable.icon_descending_arror_gray, bg(R.id.iv_descending_promotion));
        }
    }

    private int bg(int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Dispatches a synthetic event at x 100 with downTime 0; time orders the events of one
     * gesture.
     */
    private void touch(int action, float y, long time) {
        rv.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 100, y, 0));
    }

    //滑到底部并停下
    private void loadMore() {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        rv.onScrollStateChanged(XRecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void searchByKeyword() throws Exception {
        open(search());
        waitShown(10, "矿泉水,橙汁");
        ((EditText) a.findViewById(R.id.et_search_search)).setText("花生");
        a.findViewById(R.id.tv_search_search).performClick();
        waitShown(2, "花生,花生油");
        //没有的商品：列表清空
        ((EditText) a.findViewById(R.id.et_search_search)).setText("咖啡");
        a.findViewById(R.id.tv_search_search).performClick();
        waitShown(0, null);
        assertEquals("没有更多商品了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryFromExtrasAndOrders() throws Exception {
        // Category 26 holds 5 products. Price clicks toggle between ascending and descending.
        // Sales order hides the arrows, and "all" drops the category to show the default 10.
        open(search().putExtra("cateid", "26"));
        waitShown(5, "方便面,火腿肠,牛奶,酸奶,面包");
        assertArrows(0);
        click(R.id.tv_price_promotion);//价格升序
        waitShown(5, "牛奶,酸奶,方便面,面包,火腿肠");
        assertArrows(1);
        click(R.id.tv_price_promotion);//降序
        waitShown(5, "火腿肠,面包,方便面,酸奶,牛奶");
        assertArrows(2);
        click(R.id.tv_price_promotion);//再升序
        waitShown(5, "牛奶,酸奶,方便面,面包,火腿肠");
        assertArrows(1);
        click(R.id.tv_salesvolume_search);//销量
        waitShown(5, "面包,火腿肠,酸奶,方便面,牛奶");
        assertArrows(0);
        //全部：默认顺序并去掉分类
        click(R.id.tv_all_search);
        waitShown(10, "矿泉水,橙汁");
    }

    @Test
    public void loadMoreAndRefresh() throws Exception {
        open(search());
        // Pages hold 10: 10, 20, then 25. After the short third page, a further load sends nothing
        // and shows no toast.
        waitShown(10, null);
        loadMore();
        waitShown(20, null);
        loadMore();
        waitShown(25, null);
        //不足十条后不再请求
        loadMore();
        Thread.sleep(200);
        idle();
        assertEquals(25, rv.getAdapter().getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        //下拉刷新回到第一页，再加载更多是第二页
        rv.scrollToPosition(0);
        idle();
        // A 290 px downward drag from the top pulls to refresh, which reloads page one. The next
        // load then fetches page two rather than page four.
        touch(MotionEvent.ACTION_DOWN, 10, 0);
        touch(MotionEvent.ACTION_MOVE, 300, 10);
        touch(MotionEvent.ACTION_UP, 300, 20);
        waitShown(10, "矿泉水,橙汁");
        loadMore();
        waitShown(20, null);
        //换排序后加载更多仍是第二页
        click(R.id.tv_price_promotion);
        waitShown(10, "矿泉水,白糖");
        loadMore();
        waitShown(20, null);
    }

    @Test
    public void sortsAfterAnotherSearchClosed() throws Exception {
        // Two search screens are open, and the first is destroyed. Sorting on the second must
        // still reload its list.
        ActivityController<SearchActivity> other = open(search());
        open(search());
        other.destroy();//注销了共用的SearchPresenter
        click(R.id.tv_price_promotion);
        waitShown(10, "矿泉水,白糖");
    }
}
