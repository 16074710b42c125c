/*
 * Robolectric tests of the shared networking and push code against the stub server. They cover
 * XRetrofitUtils form posts and OkhttpUtils gets (success, missing routes, server errors and an
 * unreachable host), PushService notifications that count messages newer than
 * ConstantData.lasttime, and the single polling thread a started PushService runs until it is
 * destroyed. The request callbacks write into the got buffer through answer(), and await() polls
 * until something has arrived, then empties the buffer. Each post or get helper therefore returns
 * the outcome reported for its own request.
 */
package com.belvodex.fastproduct.fastproduct.commons;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.TestSupport;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.ui.MessageActivity;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.retrofithttp.XRetrofitUtils;
import com.belvodex.fastproduct.fastproduct.commons.service.PushService;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import stubserver.StubServer;

import static com.belvodex.fastproduct.fastproduct.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonsTest {
    private StubServer s;
    private final StringBuilder got = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        s = TestSupport.reset();
    }

    private void answer(String what) {
        // A callback that runs off the main looper records "not main thread" instead of its
        // result. Every assertion on a helper's return value therefore also checks that results
        // are delivered on the UI thread.
        got.append(Looper.myLooper() == Looper.getMainLooper() ? what : "not main thread");
    }

    private String await() throws Exception {
        waitFor(() -> got.length() > 0);
        String result = got.toString();
        // Emptying the buffer makes the next helper call wait for its own answer, instead of
        // returning the previous one at once.
        got.setLength(0);
        return result;
    }

    private String post(String path, String key, String value) throws Exception {
        // The path is given without a host, unlike get(), which takes a full URL built by
        // ConstantUrl. Each callback maps to one fixed word, and success maps to the data string
        // itself.
        new XRetrofitUtils.Builder().setUrl(path).setParams(key, value).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            public void onNetWorkError() { answer("network"); }
            public void onSuccess(String data) { answer(data); }
            public void onNoData() { answer("nodata"); }
            public void onServerError() { answer("server"); }
        });
        return await();
    }

    private String get(String url) throws Exception {
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            public void onFail(IOException e) { answer("fail"); }
            public void onSuccess(String data) { answer(data); }
            public void onError() { answer("error"); }
        });
        return await();
    }

    //信封：Retrofit表单提交地区列表；404、400（提示msg）、连不上
    @Test
    public void envelope() throws Exception {
        // The parsed success payload must equal the areas array in the stub's state, so onSuccess
        // receives that list as JSON text.
        assertEquals(s.state.getJSONArray("areas"), JSON.parseArray(post("Members/getAreas", "none", "")));
        // An unknown route ends in onNoData on the Retrofit side but in onError on the OkHttp
        // side. In both OkHttp error cases the server's message is then shown as a toast.
        assertEquals("nodata", post("Members/nothing", "none", ""));
        assertEquals("server", post("Carts/getCartNum", "userId", "999"));
        assertEquals("error", get(ConstantUrl.getUrl("Index/nothing")));
        assertEquals("接口不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("error", get(ConstantUrl.getShoppingNum("999")));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        // ConstantUrl.host is static. After this change the two calls below go to port 1 of the
        // local machine, and the failed connection gives network for Retrofit and fail for OkHttp.
        ConstantUrl.host = "http://127.0.0.1:1";
        assertEquals("network", post("Members/getAreas", "none", ""));
        assertEquals("fail", get(ConstantUrl.getVersion()));
    }

    private String notification(ShadowNotificationManager nm) throws Exception {
        // The notification is read by id 1, so PushService must post under that id. Its tap intent
        // has to open MessageActivity, and the returned text is what the push test compares.
        waitFor(() -> nm.size() == 1);
        Notification n = nm.getNotification(1);
        assertEquals(MessageActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    //推送：lasttime之后的新消息数，通知打开消息页面
    @Test
    public void pushNotification() throws Exception {
        TestSupport.login();
        PushService service = Robolectric.buildService(PushService.class).create().get();
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        // The first poll for the logged-in user reports 15 new messages from the stub data and
        // moves ConstantData.lasttime forward to the time asserted below.
        service.getPushInfo(ConstantData.currentUser.getId(), ConstantData.lasttime);
        assertEquals("您有15个新消息", notification(shadowOf(manager)));
        assertEquals("2026-12-15 10:00:00", ConstantData.lasttime);
        // Cancelling empties the shadow manager, so the size()==1 wait in notification() sees only
        // the next notification.
        manager.cancelAll();
        // Only one message newer than the updated lasttime is added. The second poll must count
        // just 1, which shows the earlier messages are no longer counted.
        s.state.getJSONArray("messages").add(JSON.parseObject("{\"userId\":\"1\",\"time\":\"2026-12-20 08:00:00\"}"));
        service.getPushInfo(ConstantData.currentUser.getId(), ConstantData.lasttime);
        assertEquals("您有1个新消息", notification(shadowOf(manager)));
        assertEquals("2026-12-20 08:00:00", ConstantData.lasttime);
    }

    //正在运行的轮询线程数
    private static long pollers() {
        // Counts live threads with at least one frame in PushService or its nested and anonymous
        // classes, whose names share that prefix. This is the number of threads running
        // PushService code right now.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(e -> e.getClassName().startsWith(PushService.class.getName()))).count();
    }

    //推送服务启动两次只有一个轮询线程，服务停止后线程结束
    @Test
    public void pushServiceOnePollerUntilDestroyed() throws Exception {
        // onStartCommand runs twice, with start ids 1 and 2, on one created service. The 300 ms
        // sleep gives any poller threads time to start before they are counted.
        ServiceController<PushService> c = Robolectric.buildService(PushService.class).create().startCommand(0, 1).startCommand(0, 2);
        Thread.sleep(300);
        assertEquals(1, pollers());
        // After destroy, the test passes only once no thread is still running PushService code.
        c.destroy();
        waitFor(() -> pollers() == 0);
    }
}
