/*
 * Robolectric tests of the settings screen: page 1 edits the contact phone, page 2 changes the
 * login phone with an SMS code, and a MineFragment hosted in the activity logs the user out. Each
 * test begins with TestSupport.reset() and TestSupport.login(). The test object also subscribes to
 * the default EventBus, so the key of every EventBusBundle posted during a test collects in
 * events, which the phone test checks at its end.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.setting;

import android.content.Intent;

import com.belvodex.fastproduct.fastproduct.TestSupport;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.ui.MineFragment;
import com.belvodex.fastproduct.fastproduct.bussiness.setting.ui.SettingActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.utils.PrefersUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import stubserver.StubServer;

import static com.belvodex.fastproduct.fastproduct.R.id.*;
import static com.belvodex.fastproduct.fastproduct.TestSupport.waitFor;
import static com.belvodex.fastproduct.fastproduct.bussiness.login.LoginTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private StubServer s;
    private final List<String> events = new ArrayList<>();

    @Before public void setUp() throws Exception {
        s = TestSupport.reset();
        TestSupport.login();
        // Registering needs the @Subscribe method below. tearDown undoes it because
        // EventBus.getDefault() is one process-wide bus, and an old test instance would otherwise
        // keep receiving events.
        EventBus.getDefault().register(this);
    }

    @After public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusBundle b) {
        events.add(b.getKey());
    }

    private SettingActivity open(int page) {
        // The "settingpage" extra picks which form the activity shows. setup() drives the activity
        // through create, start and resume, so its views exist before findViewById.
        return Robolectric.buildActivity(SettingActivity.class, new Intent().putExtra("settingpage", page)).setup().get();
    }

    @Test
    public void contactThenPhone() throws Exception {
        SettingActivity a = open(1);
        assertEquals("13900000001", text(a, et_contact_setting));
        fill(a, et_contact_setting, "13911112222");
        click(a, tv_commit_setting, "修改成功");
        assertTrue(a.isFinishing());
        // The stub server's record for user id 1 must carry the new contact, and so must the
        // in-memory ConstantData.currentUser; a commit that updated only one of them fails here.
        assertEquals("13911112222", s.find("users", "id", "1").getString("contact"));
        assertEquals("13911112222", ConstantData.currentUser.getContact());

        a = open(2);
        fill(a, et_phonenum_setting, "13800000002");
        // The first phone is rejected as already registered. A second, unused phone is then needed
        // to get a code.
        click(a, tv_getvercode_setting, "该手机号已注册");
        fill(a, et_phonenum_setting, "13822223333");
        click(a, tv_getvercode_setting, "验证码已发送");
        fill(a, et_phonecode_setting, sms(s));
        click(a, tv_commit_setting, "修改成功");
        assertTrue(a.isFinishing());
        // Looking the user up by the new phone and getting id 1 shows that the logged-in user's
        // record now carries that phone.
        assertEquals("1", s.find("users", "telphone", "13822223333").getString("id"));
        assertTrue(PrefersUtils.getString("currentuser").contains("13822223333"));
        // There must be exactly two currentuser keys, matching the two successful commits. Any
        // extra event from the other steps would fail this check.
        assertEquals("[currentuser, currentuser]", events.toString());
    }

    @Test
    public void mineLogoutLandsOnLogin() throws Exception {
        SettingActivity h = open(1);
        // MineFragment is added into the settings activity's content view, so its logout can be
        // checked against this activity's finish state. commitNow attaches the fragment before the
        // next line runs.
        h.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // The phone label is filled in later, so the test polls until the logged-in phone shows
        // before it clicks logout.
        waitFor(() -> "13900000001".equals(text(h, tv_tel_mine)));
        h.findViewById(tv_unlogin_mine).performClick();
        assertFalse(PrefersUtils.getBoolean("islogin"));
        assertNull(PrefersUtils.getString("currentuser"));
        assertEquals("LoginActivity", started(h));
        assertTrue(h.isFinishing());
    }
}
