/*
 * Tests the main screen: a ViewPager tied to five bottom-bar buttons, the home fragment and its
 * variant MainFragmentz. start builds MainActivity and caches the pager; idle moves the main
 * looper's clock ahead so delayed work such as page scrolling finishes; assertPage checks the
 * current item and that only one button has the primary color. The home tests wait for ten
 * products and three banner pages, then page through the recommended products with synthetic drags
 * and check that each reach of the bottom loads at most one page.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.TestSupport;
import com.belvodex.fastproduct.fastproduct.bussiness.main.ui.MainActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.main.ui.MainFragment;
import com.belvodex.fastproduct.fastproduct.bussiness.main.ui.MainFragmentz;
import com.belvodex.fastproduct.fastproduct.bussiness.order.ui.OrderActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.search.ui.SearchActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.service.PushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.bingoogolapple.bgabanner.BGABanner;
import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static com.belvodex.fastproduct.fastproduct.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private StubServer s;
    private MainActivity a;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        s = TestSupport.reset();
    }

    private void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = (ViewPager) a.findViewById(R.id.main_viewpager);
    }

    private static void idle(long ms) {
        // idleFor advances the looper's clock and runs what falls due, which a plain idle would
        // leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertPage(int item, int button) {
        assertEquals(item, pager.getCurrentItem());
        int[] ids = {R.id.tv_first_bottombar, R.id.tv_second_bottombar, R.id.tv_third_bottombar, R.id.tv_fourth_bottombar, R.id.tv_fifth_bottombar};
        for (int i = 0; i < 5; i++) {
            int color = ((TextView) a.findViewById(ids[i])).getCurrentTextColor();
            // Only the button at index button may show colorPrimary; every other one must not.
            assertEquals(i == button, color == ContextCompat.getColor(a, R.color.colorPrimary));
        }
    }

    //登录用户：购物车数量、推送服务、版本提示、底部栏与页面联动
    @Test
    public void mainScreen() throws Exception {
        TestSupport.login();
        start();
        TextView num = (TextView) a.findViewById(R.id.tv_shoppingnum_bottombar);
        // Waits for the cart badge to show 3 and for the new-version toast.
        waitFor(() -> num.getVisibility() == View.VISIBLE && "3".equals(num.getText().toString()) && ShadowToast.showedToast("发现新版本1.1.0：新版本修复了若干问题"));
        // A logged-in start launches PushService; the not-logged-in home test asserts no service
        // starts.
        assertEquals(PushService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        pager.beginFakeDrag();//滑动
        idle(100);
        // Dragging left by 70% of the width makes the pager settle on page 1 when the drag ends.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        idle(100);
        pager.endFakeDrag();
        assertPage(1, 1);
        a.findViewById(R.id.tv_fifth_bottombar).performClick();//点击
        idle(500);
        assertPage(4, 4);
        a.findViewById(R.id.tv_first_bottombar).performClick();
        idle(500);
        assertPage(0, 0);
        // Adds a cart record straight into the server state; FRESH_SHOPPING_NUM should make the
        // badge fetch the count again, 3 becoming 4.
        s.state.getJSONArray("carts").add(JSON.parseObject("{\"userId\":\"1\",\"proId\":\"3\"}"));//加入购物车
        EventBus.getDefault().post(new EventBusBundle("FRESH_SHOPPING_NUM", ""));
        waitFor(() -> "4".equals(num.getText().toString()));
    }

    private View page(Class<? extends Fragment> type) {
        // Takes the first attached fragment of that type; get throws if none exists.
        return a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private void waitFilled(View v, int count) throws Exception {
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.rv_product_main);
        // The banner's first child is the ViewPager it pages through.
        ViewPager banner = (ViewPager) ((BGABanner) v.findViewById(R.id.BGABanner)).getChildAt(0);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count
                && banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
    }

    private static void dragToEnd(View scroll) {
        // Each pair is an action and a y position, sent with MotionEvent.obtain(downTime,
        // eventTime, action, x, y, metaState): a press at 300, then moves up by tens of thousands
        // of pixels, far past the content's height, so the scroll view ends at its bottom.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, -90000},
                {MotionEvent.ACTION_MOVE, -90100}, {MotionEvent.ACTION_MOVE, -90200}, {MotionEvent.ACTION_UP, -90200}};
        for (int[] m : moves) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 10, m[1], 0));
        }
    }

    //一次拖到底部只请求一页，回答前离开再到底部也不再请求；滚到底部后最后一个商品在屏幕内
    private void dragLoads(View v, int count) throws Exception {
        View scroll = v.findViewById(R.id.scroll_main);
        dragToEnd(scroll);
        scroll.scrollTo(0, 0);
        // Leaving the bottom and dragging to it again before the reply arrives must still request
        // only one page.
        dragToEnd(scroll);
        waitFilled(v, count);
        // The real sleep and the idle give any second request time to answer, so the count check
        // below would catch an extra page.
        Thread.sleep(300);
        idle(100);
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.rv_product_main);
        assertEquals(count, rv.getAdapter().getItemCount());
        // Largest offset: content height minus the scroll view's own height.
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight() - scroll.getHeight());
        idle(100);
        View last = rv.getLayoutManager().findViewByPosition(count - 1);
        Rect r = new Rect(0, 0, last.getWidth(), last.getHeight());
        ((ViewGroup) scroll).offsetDescendantRectToMyCoords(last, r);
        assertTrue(r.top >= scroll.getScrollY() && r.bottom <= scroll.getScrollY() + scroll.getHeight());
    }

    //翻页后刷新：从第一页重新加载
    private void reloadsFirstPage(View v) throws Exception {
        // NOTIFY_MAIN is expected to reload from page one, so the count drops back to 10.
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_MAIN", ""));
        waitFilled(v, 10);
    }

    //首页（未登录）：轮播图、推荐商品分页、NOTIFY_MAIN、各图标跳转
    @Test
    public void homePage() throws Exception {
        start();
        View v = page(MainFragment.class);
        waitFilled(v, 10);
        // Not logged in: no cart badge.
        assertEquals(View.GONE, a.findViewById(R.id.tv_shoppingnum_bottombar).getVisibility());
        assertNull(shadowOf(a).getNextStartedService());
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.rv_product_main);
        // Renaming a product on the server shows NOTIFY_MAIN rebinding the first row with fresh
        // data.
        s.state.getJSONArray("products").getJSONObject(0).put("name", "新矿泉水");
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_MAIN", ""));
        waitFor(() -> rv.getChildCount() > 0 && "新矿泉水".equals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_name_productitem)).getText().toString()));
        //满10个加载下一页，不满10个不再加载：共23个推荐商品
        View scroll = v.findViewById(R.id.scroll_main);
        // A full page of ten loads another page: 10 to 20, then 20 to 23; 23 is not a multiple of
        // ten, so a further drag loads nothing.
        dragLoads(v, 20);
        dragLoads(v, 23);
        dragToEnd(scroll);
        idle(500);
        assertEquals(23, rv.getAdapter().getItemCount());

        for (int id : new int[]{R.id.iv_search_main, R.id.iv_myarea_main}) {
            v.findViewById(id).performClick();
            Intent it = shadowOf(a).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), it.getComponent().getClassName());
            // The search icon sends no cateid, which the concatenation renders as null, and 0 for
            // both ints; the area icon sends 26, 1 and 1.
            assertEquals(id == R.id.iv_search_main ? "null|0|0" : "26|1|1", it.getStringExtra("cateid") + "|" + it.getIntExtra("fragmentid", 0) + "|" + it.getIntExtra("currentfragment", 0));
        }
        v.findViewById(R.id.iv_promotion_main).performClick();
        assertPage(1, 1);
        v.findViewById(R.id.iv_classify_main).performClick();
        assertPage(2, 2);
        //回到首页：页面复用，不再重复加载
        a.findViewById(R.id.tv_first_bottombar).performClick();
        idle(500);
        // Back on the home page the fragment keeps its 23 items instead of loading again.
        assertEquals(23, rv.getAdapter().getItemCount());
        reloadsFirstPage(v);
    }

    //首页变体：从首页切换过去时停在顶部；轮播图、推荐商品、图标跳转
    @Test
    public void homeVariant() throws Exception {
        // Set before start so the activity runs in touch mode from the first frame.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);//手指点按：触摸模式
        start();
        waitFilled(page(MainFragment.class), 10);
        a.findViewById(R.id.tv_fourth_bottombar).performClick();
        idle(500);
        View v = page(MainFragmentz.class);
        waitFilled(v, 10);
        // Switching away and back, twice, must leave the variant at scroll offset 0.
        for (int i = 0; i < 2; i++) {
            assertEquals(0, v.findViewById(R.id.scroll_main).getScrollY());
            a.findViewById(R.id.tv_first_bottombar).performClick();
            idle(500);
            a.findViewById(R.id.tv_fourth_bottombar).performClick();
            idle(500);
        }
        View row = ((RecyclerView) v.findViewById(R.id.rv_product_main)).getChildAt(0);//点商品行：确认订单
        // A press and release on the first product row should open the order screen.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(100);
        assertEquals(OrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        dragLoads(v, 20);
        reloadsFirstPage(v);
        for (int id : new int[]{R.id.iv_classify_main, R.id.iv_promotion_main, R.id.iv_brand_main}) {
            // Each module button must have an image set.
            assertNotNull(((ImageView) v.findViewById(id)).getDrawable());//模块按钮有图有字
        }
        v.findViewById(R.id.iv_brand_main).performClick();
        assertPage(2, 2);
        v.findViewById(R.id.iv_promotion_main).performClick();
        assertPage(1, 1);
    }
}
