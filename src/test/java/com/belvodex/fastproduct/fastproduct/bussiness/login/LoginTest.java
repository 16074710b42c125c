/*
 * Covers login, registration, the forgotten-password flow and permission handling against the stub
 * server; each test starts from TestSupport.reset, so no user is logged in unless the test calls
 * login. The public static helpers are shared with other tests: fill sets text by (view id, text)
 * pairs, click clears toasts, clicks and, when a text is given, waits until it is the latest
 * toast, started gives the simple class name of the next started activity or null, and sms takes
 * the code from the first entry of the server's SMS log.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.login;

import android.app.*;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.fastproduct.fastproduct.TestSupport;
import com.belvodex.fastproduct.fastproduct.bussiness.login.ui.*;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubserver.StubServer;

import static com.belvodex.fastproduct.fastproduct.R.id.*;
import static com.belvodex.fastproduct.fastproduct.TestSupport.waitFor;
import static com.belvodex.fastproduct.fastproduct.commons.utils.PermissionUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer s;

    @Before public void setUp() throws Exception {
        s = TestSupport.reset();
    }

    public static void fill(Activity a, Object... idText) {
        // idText must alternate an Integer view id and a String; an odd length runs past the end,
        // and a swapped pair throws ClassCastException.
        for (int i = 0; i < idText.length; i += 2) ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id, String toast) throws Exception {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Toasts were reset first, so an identical toast from an earlier click cannot end the
        // wait.
        if (toast != null) waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String started(Activity a) {
        Intent it = shadowOf(a).getNextStartedActivity();
        // The greedy pattern drops everything up to the last dot, so com.example.MainActivity
        // becomes MainActivity; null covers no started activity or an intent with no component.
        return it == null || it.getComponent() == null ? null : it.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    public static String sms(StubServer s) {
        // Needs at least one log entry and returns the part between the first and second colon; an
        // empty log throws.
        return s.smsLog.get(0).split(":")[1];
    }

    @Test
    public void loginRefusedThenStored() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        fill(a, et_phonenum_login, "13800000001", et_password_login, "1234567");
        // A wrong password only shows a toast and leaves islogin false.
        click(a, iv_login_login, "密码错误");
        assertFalse(PrefersUtils.getBoolean("islogin"));
        fill(a, et_password_login, "123456");
        click(a, iv_login_login, null);
        waitFor(a::isFinishing);
        assertEquals("MainActivity", started(a));
        assertTrue(PrefersUtils.getBoolean("islogin"));
        // The stored user JSON must not contain the password field.
        assertFalse(PrefersUtils.getString("currentuser").contains("password"));
        assertEquals("便民超市", ConstantData.currentUser.getShopName());
    }

    @Test
    public void formChecksInOrder() throws Exception {
        // Only the 11-digit number passes; the others fail on the leading 2, on 10 digits, 12
        // digits and a letter.
        for (String phone : new String[]{"23800000001", "1380000000", "138000000012", "1380000000a", "13800000001"})
            assertEquals(phone, phone.equals("13800000001"), StringUtil.phoneNumVerification(phone));
        // Both bounds are inclusive: lengths 6 and 16 pass, 5 and 17 fail.
        for (String pw : new String[]{"12345", "123456", "1234567890123456", "12345678901234567"})
            assertEquals(pw, pw.length() != 5 && pw.length() != 17, StringUtil.StringLength(6, 16, pw));

        LoginActivity a = start(LoginActivity.class);
        // Each click fixes one field, so the login checks are seen in order: empty fields, phone
        // format, password length.
        click(a, iv_login_login, "填写内容不能为空");
        fill(a, et_phonenum_login, "1380000", et_password_login, "1");
        click(a, iv_login_login, "您填写的手机号不是标准的手机号");
        fill(a, et_phonenum_login, "13800000001");
        click(a, iv_login_login, "您填写密码必须大于6位或小于16位");

        RegisterActivity r = start(RegisterActivity.class);
        // Submitting first complains about the shop area, before any field is checked.
        click(r, tv_commit_register, "请选择店铺面积");
        fill(r, et_phonenum_register, "1380", et_password_register, "1", et_passwordtwo_register, "2", et_code_register, "abc");
        // For the send-code button the order is image code length, phone format, matching
        // passwords, password length; the two one-character passwords match and so reach the
        // length check.
        click(r, tv_getvercode_register, "您填写验证码不是4位");
        fill(r, et_code_register, "abcd");
        click(r, tv_getvercode_register, "您填写的手机号不是标准的手机号");
        fill(r, et_phonenum_register, "13800000009");
        click(r, tv_getvercode_register, "两次填写的密码不一致");
        fill(r, et_passwordtwo_register, "1");
        click(r, tv_getvercode_register, "您填写密码必须大于6位或小于16位");
    }

    /**
     * Returns the check icon's visibility: 0 is VISIBLE, 4 INVISIBLE.
     */
    private static int mark(RecyclerView rv, int pos) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(pos).findViewById(iv_check_choose).getVisibility();
    }

    @Test
    public void registerWithCodesAndChoosers() throws Exception {
        RegisterActivity r = start(RegisterActivity.class);
        String unique = CommonUtils.getDeviceId();
        // Waits until the server state holds the device id, the key under which the image code is
        // read back later.
        waitFor(() -> s.state.toJSONString().contains(unique));
        r.findViewById(tv_mian_register).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow();
        RecyclerView rv = popup.getContentView().findViewById(rv_pull);
        assertEquals(4, mark(rv, 1));
        rv.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("20-200平米", text(r, tv_mian_register));
        // Row 1 visible (0) and row 0 invisible (4) give 0 + 4 - 4 = 0.
        assertEquals(0, mark(rv, 1) + 4 - mark(rv, 0));
        // The click is repeated inside the wait until a dialog appears, as the region data may not
        // be loaded by the first click.
        waitFor(() -> {
            r.findViewById(tv_location_register).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        for (int i = 0; i < 3; i++) {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // i / 2 gives 0, 0, 1 for province, city and district, which the assertion below
            // expects to read 广东省-广州市-越秀区.
            shadowOf(d).clickOnItem(i / 2);
            // Ends when the next level's dialog replaces d, or when d closes after the last level.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d || !d.isShowing());
        }
        assertEquals("广东省-广州市-越秀区", text(r, tv_location_register));

        fill(r, et_phonenum_register, "13800000009", et_password_register, "abc123", et_passwordtwo_register, "abc123", et_code_register, "0000");
        click(r, tv_getvercode_register, "图片验证码错误");
        // A wrong image code sends no SMS.
        assertTrue(s.smsLog.isEmpty());
        fill(r, et_code_register, s.state.getJSONObject("verifyCodes").getString(unique));
        click(r, tv_getvercode_register, "验证码已发送");
        // After the code is sent the button switches to a countdown.
        waitFor(() -> text(r, tv_getvercode_register).endsWith("秒后重发"));

        fill(r, et_phonecode_register, "x", et_name_register, "王五", et_shopname_register, "新店", et_addressdetial_register, "中山路3号", et_shopnum_register, "2");
        r.findViewById(rb_man_register).performClick();
        click(r, tv_commit_register, "短信验证码错误");
        fill(r, et_phonecode_register, sms(s));
        click(r, tv_commit_register, "注册成功");
        assertTrue(r.isFinishing());
        assertEquals("LoginActivity", started(r));
        JSONObject u = s.find("users", "telphone", "13800000009");
        // containsValue checks each value whatever its key, so field names are not tested here.
        for (String v : new String[]{"abc123", "王五", "1", "20-200平米", "广东省-广州市-越秀区"}) assertTrue(v, u.containsValue(v));
    }

    @Test
    public void permissionRefusedThenGranted() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        // With the phone-state permission denied, the forgot-password link asks for it instead of
        // starting the screen.
        shadowOf(RuntimeEnvironment.application).denyPermissions(PHONE_STATUS);
        String[] p = {PHONE_STATUS};
        a.findViewById(tv_forgetpassword_login).performClick();
        assertNull(started(a));
        // -1 and 0 are PackageManager.PERMISSION_DENIED and PERMISSION_GRANTED.
        a.onRequestPermissionsResult(REQUEST_CODE, p, new int[]{-1});
        assertEquals("没有获取到权限，无法继续操作", ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
        a.onRequestPermissionsResult(REQUEST_CODE, p, new int[]{0});
        assertEquals("ForgetPasswordActivity", started(a));
        shadowOf(RuntimeEnvironment.application).grantPermissions(PHONE_STATUS);
        // Once granted, the register link starts its screen with no request.
        a.findViewById(tv_register_login).performClick();
        assertEquals("RegisterActivity", started(a));
    }

    @Test
    public void forgottenPassword() throws Exception {
        // The user is logged in first, so the final islogin check shows that the reset logs the
        // user out.
        TestSupport.login();//从我的页面修改密码：成功后需重新登录
        ForgetPasswordActivity f = start(ForgetPasswordActivity.class);
        fill(f, et_phonenum_forget, "13800000001");
        click(f, tv_getvercode_forget, "验证码已发送");
        fill(f, et_phonecode_forget, sms(s), et_password_forget, "newpass", et_passwordtwo_forget, "newpass");
        click(f, tv_commit_forget, "密码修改成功，请重新登录");
        assertEquals("LoginActivity", started(f));
        assertEquals("newpass", s.find("users", "id", "1").getString("password"));
        assertFalse(PrefersUtils.getBoolean("islogin"));
    }
}
