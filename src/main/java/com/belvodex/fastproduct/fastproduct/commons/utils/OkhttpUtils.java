/*
 * Shared HTTP client for GET and form POST: each request is enqueued on OkHttp's threads, the
 * reply is parsed there as a JSON envelope, and the outcome is posted to the main looper. Callers
 * get onFail for transport errors, onSuccess with the data text for code 200, and onError after a
 * toast of msg for any other code.
 */
package com.belvodex.fastproduct.fastproduct.commons.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求工具：服务器返回 {"code","msg","data"}，200成功，其余提示msg后回调onError，回调都在主线程
 */
public class OkhttpUtils {
    private static OkhttpUtils okhttpUtils;
    /**
     * A single OkHttpClient for the process through the singleton, so all requests share its
     * connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * synchronized so that two threads asking at the same moment cannot create two instances.
     */
    public static synchronized OkhttpUtils getInstance() {
        if (okhttpUtils == null) {
            okhttpUtils = new OkhttpUtils();
        }
        return okhttpUtils;
    }

    //get请求
    public void AsynGet(String url, RequestCallback callback) {
        request(new Request.Builder().url(url).build(), callback);
    }

    //post表单请求
    public void AsynPost(String url, FormBody body, RequestCallback callback) {
        request(new Request.Builder().url(url).post(body).build(), callback);
    }

    private void request(Request request, final RequestCallback callback) {
        DebugLog.i("OkhttpUtils", "--请求--" + request.url());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the OkHttp thread before posting, which keeps
                // this blocking I/O off the main thread.
                final JSONObject envelope = JSON.parseObject(response.body().string());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (envelope.getIntValue("code") == 200) {
                                callback.onSuccess(dataOf(envelope));
                            } else {
                                // Any non-200 code lands here, including a missing code, which is
                                // read as 0.
                                ToastUrils.showMessage(envelope.getString("msg"));
                                callback.onError();
                            }
                        } catch (IOException e) {
                            // An IOException thrown by a callback is only logged; it does not
                            // reach onFail.
                            DebugLog.i("OkhttpUtils", "--" + e.getMessage());
                        }
                    }
                });
            }
        });
    }

    //data为null时返回""，其他返回文本（对象与数组为json文本）
    public static String dataOf(JSONObject envelope) {
        String data = envelope.getString("data");
        // Example: {"code":200,"data":null} or a reply with no data key gives "", so onSuccess
        // never receives null.
        return data == null ? "" : data;
    }

    public interface RequestCallback {
        void onFail(IOException e);

        void onSuccess(String data) throws IOException;

        void onError() throws IOException;
    }

    //只处理成功的回调：失败不处理，错误时服务器的msg已提示
    public abstract static class SuccessCallback implements RequestCallback {
        @Override
        public void onFail(IOException e) {
        }

        @Override
        public void onError() throws IOException {
        }
    }
}
