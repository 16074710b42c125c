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
 * 网络请求工具：服务器返回 {"code","msg","data"}，200成功，其余为错误，回调都在主线程
 */
public class OkhttpUtils {
    private static OkhttpUtils okhttpUtils;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkhttpUtils() {
    }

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
                final String body = response.body().string();
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(body, callback);
                    }
                });
            }
        });
    }

    //解析返回的数据
    private void answer(String body, RequestCallback callback) {
        try {
            JSONObject envelope;
            try {
                envelope = JSON.parseObject(body);
            } catch (RuntimeException e) {
                envelope = null;
            }
            if (envelope == null) {
                callback.onFail(new IOException("返回数据格式错误"));
                return;
            }
            if (envelope.getIntValue("code") == 200) {
                callback.onSuccess(dataOf(envelope));
            } else {
                String msg = envelope.getString("msg");
                if (msg != null && !msg.isEmpty()) {
                    ToastUrils.showMessage(msg);
                }
                callback.onError();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //data为字符串时原样返回，null时返回""，其他返回json文本
    public static String dataOf(JSONObject envelope) {
        Object data = envelope.get("data");
        if (data == null) {
            return "";
        }
        if (data instanceof String) {
            return (String) data;
        }
        return JSON.toJSONString(data);
    }

    public interface RequestCallback {
        void onFail(IOException e);

        void onSuccess(String data) throws IOException;

        void onError() throws IOException;
    }
}
