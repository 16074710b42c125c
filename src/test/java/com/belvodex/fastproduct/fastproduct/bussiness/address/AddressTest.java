/*
 * Exercises the address list and edit screens against the stub server, with seed user 1 logged in
 * before each test. setUp reseeds the server, logs in and registers the test on the default
 * EventBus, so every EventBusBundle posted during a test lands in events; tearDown unregisters it
 * so later tests start with no subscriber left behind. The helpers build the list and wait for the
 * two rows the seed gives this user, lay the RecyclerView out so rows exist, and read saved
 * records back from the server by addrId. The tests cover listing, adding, editing with one
 * default, deleting, picking an address for an order, and the form checks.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.TestSupport;
import com.belvodex.fastproduct.fastproduct.bussiness.address.ui.AddressActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.address.ui.AddressEditActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import stubserver.StubServer;

import static com.belvodex.fastproduct.fastproduct.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private StubServer s;
    /**
     * Filled by onEvent in posting order; tests read get(0) as the first bundle posted and use
     * isEmpty to show nothing was posted.
     */
    private final List<EventBusBundle> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        s = TestSupport.reset();
        TestSupport.login();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusBundle b) {
        events.add(b);
    }

    private AddressActivity list(int page) throws Exception {
        // The addresspage extra picks the mode: the tests pass 2 for plain management and 1 for
        // picking an address for an order. Waiting for two items means callers can assume the
        // first load is done; any other count fails after 5 s.
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("addresspage", page)).setup().get();
        waitFor(() -> count(a) == 2);
        return a;
    }

    private AddressEditActivity edit(Intent it) {
        return Robolectric.buildActivity(AddressEditActivity.class, it).setup().get();
    }

    /**
     * Returns -1 while no adapter is set, so wait conditions stay false without a null check at
     * each call site.
     */
    private static int count(AddressActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_address_address);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static View row(AddressActivity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.rv_address_address);
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its rows in the
        // headless test; without it findViewByPosition returns null. Repeating it on every call
        // picks up changes made since the last layout.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(AddressEditActivity e, int id, String v) {
        ((TextView) e.findViewById(id)).setText(v);
    }

    /**
     * Reads what the server stored, not what the screen shows. find returns null for a missing
     * record (see the delete test), so this is only called for records that exist.
     */
    private String field(String addrId, String key) {
        return s.find("addresses", "addrId", addrId).getString(key);
    }

    //依次在省、市、区对话框里点选
    private static void pick(int... items) throws Exception {
        AlertDialog last = null;
        for (int i : items) {
            // prev holds the dialog clicked on the last pass, so each wait ends only when the next
            // level's dialog has replaced it; on the first pass prev is null and any dialog
            // counts.
            final AlertDialog prev = last;
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != prev);
            last = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(last).clickOnItem(i);
        }
    }

    @Test
    public void listShowsTheUsersAddresses() throws Exception {
        AddressActivity a = list(2);
        View r = row(a, 0);
        assertEquals("张三", text(r, R.id.tv_receiver_addressitem));
        assertEquals("13800000001", text(r, R.id.tv_phone_addressitem));
        assertEquals("广东省广州市天河区天河路1号", text(r, R.id.tv_address_addressitem));
        // Row 0 carries the default marker; the other row hides it with INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_default_addressitem).getVisibility());
        assertEquals(View.INVISIBLE, row(a, 1).findViewById(R.id.tv_default_addressitem).getVisibility());
        //不是从确认订单进入时，点击行不选择
        row(a, 1).performClick();
        assertFalse(a.isFinishing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void addSavesNotifiesAndReloads() throws Exception {
        AddressActivity a = list(2);
        a.findViewById(R.id.tv_addaddress_address).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        // addresssign is 2 when adding and 1 when editing (see the edit test).
        assertEquals(2, it.getIntExtra("addresssign", 0));
        AddressEditActivity e = edit(it);
        type(e, R.id.et_receiver_addressedit, "赵六");
        type(e, R.id.et_phonenum_addressedit, "13600000006");
        type(e, R.id.et_addressdetial_addressedit, "朝阳路3号");
        e.findViewById(R.id.rb_Maam_addressedit).performClick();
        e.findViewById(R.id.tv_location_addressedit).performClick();
        // Item 2, then 0, then 1 at the province, city and district levels; the next line expects
        // those picks to read 北京市北京市海淀区.
        pick(2, 0, 1);
        assertEquals("北京市北京市海淀区", text(e.getWindow().getDecorView(), R.id.tv_location_addressedit));
        ((SwitchCompat) e.findViewById(R.id.switch_addressedit)).setChecked(true);
        e.findViewById(R.id.tv_ok_addressedit).performClick();
        // The list is expected to reload on its own after the save, growing from 2 to 3 rows.
        waitFor(() -> count(a) == 3);
        // The new record is expected to get addrId 4, after the three seeded addresses. The joined
        // string checks userId 1 from the login, sex 2 from the Maam button and isDefault 1 from
        // the switch.
        JSONObject n = s.find("addresses", "addrId", "4");
        assertEquals("1|赵六|13600000006|北京市|北京市|海淀区|朝阳路3号|2|1", n.getString("userId") + "|" + n.getString("truename") + "|"
                + n.getString("telphone") + "|" + n.getString("province") + "|" + n.getString("city") + "|" + n.getString("district")
                + "|" + n.getString("address") + "|" + n.getString("sex") + "|" + n.getString("isDefault"));
        //只有一个默认地址
        assertEquals("0", field("1", "isDefault"));
        assertEquals("notifyaddress", events.get(0).getKey());
        assertTrue(e.isFinishing());
    }

    @Test
    public void editPrefillsAndSavesWithOneDefault() throws Exception {
        AddressActivity a = list(2);
        // Edits row 1, the address with addrId 2, which is not the default.
        row(a, 1).findViewById(R.id.tv_edit_addressitem).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(1, it.getIntExtra("addresssign", 0));
        AddressEditActivity e = edit(it);
        View root = e.getWindow().getDecorView();
        // The form may be filled only after setup returns, so the test waits for the receiver name
        // before reading the other fields.
        waitFor(() -> "王五".equals(text(root, R.id.et_receiver_addressedit)));
        assertEquals("13700000003", text(root, R.id.et_phonenum_addressedit));
        assertEquals("科技园2栋", text(root, R.id.et_addressdetial_addressedit));
        assertEquals("广东省深圳市南山区", text(root, R.id.tv_location_addressedit));
        assertTrue(((RadioButton) e.findViewById(R.id.rb_Maam_addressedit)).isChecked());
        SwitchCompat sw = e.findViewById(R.id.switch_addressedit);
        assertFalse(sw.isChecked());
        type(e, R.id.et_addressdetial_addressedit, "科技园3栋");
        sw.setChecked(true);
        e.findViewById(R.id.tv_ok_addressedit).performClick();
        // The default marker moving to row 1 shows that the list has reloaded after the save.
        waitFor(() -> row(a, 1).findViewById(R.id.tv_default_addressitem).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, row(a, 0).findViewById(R.id.tv_default_addressitem).getVisibility());
        assertEquals(2, count(a));
        // Province, city and district keep their stored values because the region was not picked
        // again, and address 1 has lost its default flag.
        assertEquals("科技园3栋|广东省|深圳市|南山区|2|0", field("2", "address") + "|" + field("2", "province") + "|"
                + field("2", "city") + "|" + field("2", "district") + "|" + field("2", "sex") + "|" + field("1", "isDefault"));
    }

    @Test
    public void deleteRemovesAndReloads() throws Exception {
        AddressActivity a = list(2);
        row(a, 1).findViewById(R.id.tv_delete_addressitem).performClick();
        waitFor(() -> count(a) == 1);
        // Row 1 held addrId 2, and the record is gone from the server.
        assertNull(s.find("addresses", "addrId", "2"));
        assertEquals("张三", text(row(a, 0), R.id.tv_receiver_addressitem));
        //删除最后一个后列表为空
        row(a, 0).findViewById(R.id.tv_delete_addressitem).performClick();
        waitFor(() -> count(a) == 0);
        // After the user's two addresses are deleted, one record is still left in the store.
        assertEquals(1, s.list("addresses").size());
    }

    @Test
    public void pickFromOrderPostsTheAddressAndCloses() throws Exception {
        // In mode 1 a row tap is expected to close the list and post notifyaddresschange, with the
        // address id and the labelled display strings for the receiver, address and phone.
        AddressActivity a = list(1);
        row(a, 1).performClick();
        assertTrue(a.isFinishing());
        assertEquals("notifyaddresschange", events.get(0).getKey());
        Bundle b = events.get(0).getBundle();
        assertEquals("2", b.getString("idaddress"));
        assertEquals("收  货  人：王五", b.getString("receiveaddress"));
        assertEquals("收货地址：广东省深圳市南山区科技园2栋", b.getString("detialaddress"));
        assertEquals("手  机  号：13700000003", b.getString("phoneaddress"));
    }

    @Test
    public void formChecksSaveNothing() throws Exception {
        // Built on its own with addrId-less add mode (addresssign 2), so no list screen is
        // involved.
        AddressEditActivity e = edit(new Intent().putExtra("addresssign", 2));
        View ok = e.findViewById(R.id.tv_ok_addressedit);
        ok.performClick();
        assertEquals("您有未填写的内容需要填写", ShadowToast.getTextOfLatestToast());
        type(e, R.id.et_receiver_addressedit, "赵六");
        // This phone number starts with 2, so it fails the format check, but only once the sex has
        // been chosen: the empty-field and sex checks come first.
        type(e, R.id.et_phonenum_addressedit, "2360000000");
        type(e, R.id.et_addressdetial_addressedit, "朝阳路3号");
        // Resetting makes the next assertion see a toast from the coming click, not the identical
        // one still recorded from the first click.
        ShadowToast.reset();
        ok.performClick();//未选性别
        assertEquals("您有未填写的内容需要填写", ShadowToast.getTextOfLatestToast());
        e.findViewById(R.id.rb_man_addressedit).performClick();
        ok.performClick();
        assertEquals("您填写的手机号不是标准手机号", ShadowToast.getTextOfLatestToast());
        //未选地区时服务器拒绝
        type(e, R.id.et_phonenum_addressedit, "13600000006");
        ok.performClick();
        // The region check is expected from the server's reply, so the test waits for it instead
        // of asserting right away.
        waitFor(() -> "请选择所在地区".equals(ShadowToast.getTextOfLatestToast()));
        // Still the three seeded records, so none of the rejected clicks saved anything.
        assertEquals(3, s.list("addresses").size());
        assertFalse(e.isFinishing());
        assertTrue(events.isEmpty());
    }
}
