/*
 * One-shot form POST: the Builder collects a path and parameters, and AsynPost builds a Retrofit
 * instance against the current host, sends through HttpMethod.postMethod and maps the server's
 * JSON code to one of four listener methods. The custom callback executor posts Retrofit's
 * callbacks to the main looper, so every listener method runs on the UI thread.
 */
package com.belvodex.fastproduct.fastproduct.commons.retrofithttp;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Retrofit表单请求：通过HttpMethod.postMethod发送，按服务器的code分发回调，回调在主线程
 */
public class XRetrofitUtils {
    private final String url;//接口路径，如Members/getAreas
    /**
     * This is the Builder's own map, not a copy, so setParams calls made on the Builder after
     * build still change this request.
     */
    private final Map<String, String> params;//表单参数

    private XRetrofitUtils(Builder builder) {
        this.url = builder.url;
        this.params = builder.params;
    }

    //post请求
    public void AsynPost(final OnResultListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // A new Retrofit is built on every call, so a host changed between calls takes effect on
        // the next request.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantUrl.host + "/InterfaceApi/")
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
        DebugLog.i("XRetrofitUtils", "--请求--" + url + params);
        retrofit.create(HttpMethod.class).postMethod(url, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read as raw text and parsed here, because no converter is
                    // registered and the call yields a ResponseBody.
                    JSONObject envelope = JSON.parseObject(response.body().string());
                    int code = envelope.getIntValue("code");
                    // Example: {"code":200,"data":{...}} calls onSuccess with the data as JSON
                    // text; code 404 calls onNoData; 500, or a missing code read as 0, calls
                    // onServerError.
                    if (code == 200) {
                        listener.onSuccess(OkhttpUtils.dataOf(envelope));
                    } else if (code == 404) {
                        listener.onNoData();
                    } else {
                        listener.onServerError();
                    }
                } catch (IOException e) {
                    // The body could not be read after a response arrived; this is reported as a
                    // server error, not a network error.
                    listener.onServerError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no response was received, such as on a connection failure.
                listener.onNetWorkError();
            }
        });
    }

    public static class Builder {
        private String url;
        private Map<String, String> params = new HashMap<>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(String key, String value) {
            // Setting the same key twice keeps the last value.
            params.put(key, value);
            return this;
        }

        public XRetrofitUtils build() {
            return new XRetrofitUtils(this);
        }
    }

    public interface OnResultListener {
        void onNetWorkError();

        void onSuccess(String data);

        void onNoData();

        void onServerError();
    }
}
