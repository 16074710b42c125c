/*
 * Drives the filter screen, whose three choosers (classify, first brand, second brand) share one
 * right-hand option list. pick opens a chooser, waits until that list shows the chooser's title
 * and exactly count laid-out rows, then taps one row; chosen reads the label the chooser row now
 * shows. One test comes from the search screen and expects that confirming a filter reloads the
 * search results; the other checks that the second brand needs a first brand, that clearing
 * restores the titles, and that confirming posts empty ids on EventBus.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.filter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.TestSupport;
import com.belvodex.fastproduct.fastproduct.bussiness.filter.ui.FilterActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.search.ui.SearchActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    /**
     * Set by each test before pick or chosen are used.
     */
    private FilterActivity f;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    //点开选择行，等右侧列表出现（标题title、count项），再点第position项
    private void pick(int picker, final String title, final int count, int position) throws Exception {
        f.findViewById(picker).performClick();
        final RecyclerView rv = (RecyclerView) f.findViewById(R.id.rv_list_filter);
        final TextView tv = (TextView) f.findViewById(R.id.tv_title_right);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The title check tells this chooser's list from the previous one with the same
                // count (both brand lists have 2). The child count is checked too, so the rows are
                // laid out and findViewHolderForAdapterPosition below does not return null.
                return title.equals(tv.getText().toString()) && rv.getAdapter() != null
                        && rv.getAdapter().getItemCount() == count && rv.getChildCount() == count;
            }
        });
        // The click goes to rl_root inside the row, not to the item view itself.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_root).performClick();
    }

    private String chosen(int picker) {
        return ((TextView) f.findViewById(picker).findViewById(R.id.tv_title_arrortext)).getText().toString();
    }

    @Test
    public void filterFromSearchReloadsList() throws Exception {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) s.findViewById(R.id.rv_promotionlist_search);
        s.findViewById(R.id.tv_filter_search).performClick();
        Intent it = shadowOf(s).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), it.getComponent().getClassName());
        // The intent the search screen started is used to build the filter screen, so it carries
        // the same extras.
        f = Robolectric.buildActivity(FilterActivity.class, it).setup().get();
        pick(R.id.at_classify_filter, "分类", 4, 1);//零食
        pick(R.id.at_firstbrand_filter, "一级品牌", 2, 1);//嘉食集团
        pick(R.id.at_secondbrand_filter, "二级品牌", 2, 0);//脆脆
        assertEquals("脆脆", chosen(R.id.at_secondbrand_filter));
        f.findViewById(R.id.tv_ok_filter).performClick();
        assertTrue(f.isFinishing());
        //零食里脆脆的商品：薯片、饼干、巧克力
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
            }
        });
    }

    /**
     * Keeps only the last bundle it receives; the test registers it just around the confirm click.
     */
    public static class Receiver {
        EventBusBundle got;

        @Subscribe
        public void on(EventBusBundle b) {
            got = b;
        }
    }

    @Test
    public void secondBrandNeedsFirstAndClear() throws Exception {
        // Built with no intent, so it is not opened from the search screen.
        f = Robolectric.buildActivity(FilterActivity.class).setup().get();
        f.findViewById(R.id.at_secondbrand_filter).performClick();
        assertEquals("请先选择一级品牌", ShadowToast.getTextOfLatestToast());
        // No adapter has been set, so the check stopped before any option list was shown.
        assertNull(((RecyclerView) f.findViewById(R.id.rv_list_filter)).getAdapter());
        pick(R.id.at_classify_filter, "分类", 4, 3);//小区专供
        pick(R.id.at_firstbrand_filter, "一级品牌", 2, 0);//华饮集团
        pick(R.id.at_secondbrand_filter, "二级品牌", 2, 1);//果园
        //清空：标题复原，二级品牌又要先选一级品牌
        f.findViewById(R.id.tv_clear_filter).performClick();
        // After clearing, each chooser shows its default title again; the three titles are
        // compared as one joined string.
        assertEquals("分类一级品牌二级品牌", chosen(R.id.at_classify_filter)
                + chosen(R.id.at_firstbrand_filter) + chosen(R.id.at_secondbrand_filter));
        ShadowToast.reset();
        f.findViewById(R.id.at_secondbrand_filter).performClick();
        assertEquals("请先选择一级品牌", ShadowToast.getTextOfLatestToast());
        //确定：发出空的筛选id
        Receiver r = new Receiver();
        EventBus.getDefault().register(r);
        f.findViewById(R.id.tv_ok_filter).performClick();
        // Unregistering right after the click relies on the bundle being delivered during the
        // click, as a subscriber with the default thread mode is called on the posting thread.
        EventBus.getDefault().unregister(r);
        assertEquals("filterids", r.got.getKey());
        // Cleared choices come through as empty strings, not null.
        assertEquals("", r.got.getBundle().getString("idclassify"));
        assertEquals("", r.got.getBundle().getString("idsecondbrand"));
        assertTrue(f.isFinishing());
    }
}
