package com.belvodex.fastproduct.fastproduct;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.bussiness.login.bean.UserInfo;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.PrefersUtils;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: the stub server on 127.0.0.1, a clean state, a logged-in user, waiting. */
public class TestSupport {
    private static StubServer server;

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        ConstantUrl.host = server.host();
        return server;
    }

    /** Reseeds the server and forgets the user; call in @Before. */
    public static StubServer reset() throws Exception {
        StubServer s = server();
        s.reset();
        PrefersUtils.putBoolean("islogin", false);
        PrefersUtils.putString("currentuser", null);
        ConstantData.currentUser = null;
        ConstantData.lasttime = "";
        return s;
    }

    /** User 1 of the seed, logged in as LoginPresenter leaves it. */
    public static UserInfo login() throws Exception {
        String json = server().find("users", "id", "1").toJSONString();
        UserInfo user = JSON.parseObject(json, UserInfo.class);
        PrefersUtils.putBoolean("islogin", true);
        PrefersUtils.putString("currentuser", json);
        ConstantData.currentUser = user;
        return user;
    }

    /** Idles the main looper until the condition holds; fails after 5 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met within 5 s");
    }
}
