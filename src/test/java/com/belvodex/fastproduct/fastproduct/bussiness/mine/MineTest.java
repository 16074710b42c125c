/*
 * Robolectric tests for the "mine" screens: MineFragment hosted in MoreActivity, the paged message
 * list with read state, article pages and the more popup. Each test starts from reset stub data
 * and a logged-in user. It drives the real views and polls with TestSupport.waitFor until
 * asynchronous replies reach the screen. Navigation is checked by popping the next started Intent
 * from the shadow activity, so each click must be matched by exactly one next() call, or later
 * checks read the wrong Intent. Tests also edit stub server records directly to change what the
 * app loads next.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.TestSupport;
import com.belvodex.fastproduct.fastproduct.bussiness.address.ui.AddressActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.integer.ui.IntegerActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.login.ui.ForgetPasswordActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.presenter.MinePresenter;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.ui.*;
import com.belvodex.fastproduct.fastproduct.bussiness.order.ui.MyOrderActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.order.ui.OrderQueryActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.setting.ui.SettingActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Stub server returned by the reset; tests change its records to alter later replies.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The reset comes first, so login happens against fresh stub data.
        server = TestSupport.reset();
        TestSupport.login();
    }

    //排版后第 pos 行里 id 的文字
    public static String row(RecyclerView rv, int pos, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    //滑到底部后停下
    public static void scrollEnd(RecyclerView rv, int id) throws Exception {
        row(rv, rv.getAdapter().getItemCount() - 1, id);
        Method m = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        m.setAccessible(true);
        m.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Pops the next started Intent rather than peeking, so repeated calls walk the started
     * activities in order. It fails if the Intent is not for cls, and throws a
     * NullPointerException if nothing was started.
     */
    public static Intent next(Activity a, Class<?> cls) {
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), it.getComponent().getClassName());
        return it;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void mineFragment() throws Exception {
        ActivityController<MoreActivity> c = Robolectric.buildActivity(MoreActivity.class).setup();
        MoreActivity host = c.get();
        Application app = RuntimeEnvironment.getApplication();
        // commitNow adds the fragment synchronously, so its views exist before the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // Using the root view lets text() find any of the fragment's views.
        View v = host.findViewById(R.id.tv_tel_mine).getRootView();
        // The phone number and evaluate count come from the server reply, so the test waits for
        // both before reading the other fields.
        TestSupport.waitFor(() -> "13900000001".equals(text(v, R.id.tv_tel_mine)) && "3".equals(text(v, R.id.tv_evaluate_mine)));
        assertEquals("便民超市", text(v, R.id.tv_name_mine));
        assertEquals("6", text(v, R.id.tv_delivery_mine));
        //设置页改了联系人后（currentuser事件）显示新的联系人手机号
        server.find("users", "id", "1").put("contact", "13900000009");
        EventBus.getDefault().post(new EventBusBundle("currentuser", ""));
        TestSupport.waitFor(() -> "13900000009".equals(text(v, R.id.tv_tel_mine)));

        click(v, R.id.iv_info_mine);
        next(host, MessageActivity.class);
        // The three entries each open MyOrderActivity with orderpage equal to their index: 0, 1
        // and 2.
        int[] orders = {R.id.at_allorder_mine, R.id.iv_receipe_mine, R.id.iv_evaluate_mine};
        for (int i = 0; i < 3; i++) {
            click(v, orders[i]);
            assertEquals(i, next(host, MyOrderActivity.class).getIntExtra("orderpage", -1));
        }
        click(v, R.id.at_address_mine);
        assertEquals(2, next(host, AddressActivity.class).getIntExtra("addresspage", 0));
        click(v, R.id.at_checkorder_mine);
        next(host, OrderQueryActivity.class);
        click(v, R.id.at_myinteger_mine);
        next(host, IntegerActivity.class);

        //联系人、手机号、密码：有电话权限后才打开
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(v, R.id.at_contactname_mine);
        assertEquals(1, next(host, SettingActivity.class).getIntExtra("settingpage", 0));
        click(v, R.id.at_modifyphone_mine);
        assertEquals(2, next(host, SettingActivity.class).getIntExtra("settingpage", 0));
        click(v, R.id.at_changepassword_mine);
        next(host, ForgetPasswordActivity.class);

        //更多：弹窗列出文章，点一行打开它
        click(v, R.id.iv_more_mine);
        TestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        RecyclerView rv = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_show_more);
        // The popup list holds three articles. Row 1 is the delivery note, and clicking it passes
        // article id "2".
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("配送说明", row(rv, 1, R.id.tv_title_moreitem));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("2", next(host, ArticleDetialActivity.class).getStringExtra("articleid"));
        c.destroy();
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesPagingAndRead() throws Exception {
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity a = c.get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_show_message);
        // The first page holds 10 messages, newest first, so 消息12 is at the top.
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        assertEquals("消息12", row(rv, 0, R.id.tv_title_messageitem));
        //到底部后请求第二页并追加
        scrollEnd(rv, R.id.tv_title_messageitem);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("消息1", row(rv, 11, R.id.tv_title_messageitem));

        //打开一条未读消息：服务器标为已读，它移到已读页
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tablayout_message);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent it = next(a, MessageDetialActivity.class);
        assertEquals("12", it.getStringExtra("messageid"));
        // Robolectric only records the started Intent, so the detail activity is built here from
        // that same Intent.
        Activity d = Robolectric.buildActivity(MessageDetialActivity.class, it).setup().get();
        TestSupport.waitFor(() -> "消息12".equals(text(d.getWindow().getDecorView(), R.id.tv_title_messagedetial)));
        assertEquals("这是第12条消息的内容。", text(d.getWindow().getDecorView(), R.id.tv_detial_messagedetial));
        // Opening the detail marks message 12 as read in the stub record.
        assertEquals("1", server.find("messages", "id", "12").getString("isread"));
        // The read tab now lists 4 messages with 消息12 last. The unread tab reloads to 10 rows
        // headed by 消息11.
        tabs.getTabAt(1).select();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("消息12", row(rv, 3, R.id.tv_title_messageitem));
        tabs.getTabAt(0).select();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10 && "消息11".equals(row(rv, 0, R.id.tv_title_messageitem)));
        c.destroy();
    }

    @Test
    public void articles() throws Exception {
        // Each case holds the extra key, its value, the expected title and the expected body. An
        // article is picked either by articleid or by ARTICLETYPE.
        String[][] cases = {{"articleid", "2", "配送说明", "订单确认后两天内送达。"},
                {"ARTICLETYPE", "login", "登录简介", "使用注册的手机号和密码登录。"},
                {"ARTICLETYPE", "register", "注册简介", "填写店铺信息并通过短信验证即可注册。"},
                {"ARTICLETYPE", "integer", "积分规则简介", "每消费一元得一积分，积分可抵扣货款。"}};
        for (final String[] c : cases) {
            Intent it = new Intent(RuntimeEnvironment.getApplication(), ArticleDetialActivity.class).putExtra(c[0], c[1]);
            View v = Robolectric.buildActivity(ArticleDetialActivity.class, it).setup().get().getWindow().getDecorView();
            // The body arrives asynchronously, so the test waits for it and only then checks the
            // title.
            TestSupport.waitFor(() -> c[3].equals(text(v, R.id.tv_detial_articledetial)));
            assertEquals(c[2], text(v, R.id.tv_title_article));
        }
    }

    @Test
    public void moreActivityOpens() throws Exception {
        MoreActivity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertNotNull(a.findViewById(android.R.id.content));
        // The MinePresenter singleton is expected to exist once MoreActivity is set up.
        assertNotNull(MinePresenter.getInstance());
    }
}
