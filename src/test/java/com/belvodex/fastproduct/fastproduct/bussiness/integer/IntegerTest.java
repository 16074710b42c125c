/*
 * Walks the points screen for seed user 1 in one test: the first page of ten records with the
 * total in the header, a second page added on scroll to the end, pull-to-refresh, switching
 * between the earn and spend tabs, and opening the rules article. The row, text, scroll and
 * next-activity helpers come from MineTest. The refresh listener is read from SwipeRefreshLayout's
 * private mListener field by reflection and called directly.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.integer;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.TestSupport;
import com.belvodex.fastproduct.fastproduct.bussiness.integer.ui.IntegerActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.ui.ArticleDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static com.belvodex.fastproduct.fastproduct.bussiness.mine.MineTest.next;
import static com.belvodex.fastproduct.fastproduct.bussiness.mine.MineTest.row;
import static com.belvodex.fastproduct.fastproduct.bussiness.mine.MineTest.scrollEnd;
import static com.belvodex.fastproduct.fastproduct.bussiness.mine.MineTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IntegerTest {

    @Test
    public void pointsTabsRefreshPaging() throws Exception {
        StubServer server = TestSupport.reset();
        TestSupport.login();
        IntegerActivity a = Robolectric.buildActivity(IntegerActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_show_integer);
        // The first page holds ten records.
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        assertEquals("320积分", text(rv.getRootView(), R.id.tv_integeral_jifen));
        assertEquals("订单奖励", row(rv, 0, R.id.tv_resition_integeritem));
        assertEquals("20积分", row(rv, 0, R.id.tv_integer_integeritem));
        assertEquals("订单号2026110001", row(rv, 0, R.id.tv_ordernum_integeritem));
        //到底部请求第二页并追加
        scrollEnd(rv, R.id.tv_time_integeritem);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 13);
        //下拉刷新回到第一页，重新取总数
        server.find("users", "id", "1").put("myIntegral", 500);
        // Depends on the support library's private field name; if it differs, getDeclaredField
        // throws NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.refresh_integer))).onRefresh();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10 && "500积分".equals(text(rv.getRootView(), R.id.tv_integeral_jifen)));
        //第二个标签是消费（type 2），第一个是获取（type 1）
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tablayout_integer);
        // Tab 1 lists spending (type 2), three records, so row 2 is the last one.
        tabs.getTabAt(1).select();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("积分抵扣", row(rv, 2, R.id.tv_resition_integeritem));
        // Going back to tab 0 reloads the first ten earning records.
        tabs.getTabAt(0).select();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("订单奖励", row(rv, 0, R.id.tv_resition_integeritem));
        //积分规则
        a.findViewById(R.id.rl_guize_integer).performClick();
        assertEquals("integer", next(a, ArticleDetialActivity.class).getStringExtra("ARTICLETYPE"));
    }
}
