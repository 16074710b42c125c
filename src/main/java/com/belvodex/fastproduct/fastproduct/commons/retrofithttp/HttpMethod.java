/*
 * Retrofit interface whose three generic calls take the full path from the caller through @Url.
 */
package com.belvodex.fastproduct.fastproduct.commons.retrofithttp;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 *
 * 全局访问的Http定义方法接口
 */
public interface HttpMethod {

    /**
     * The raw RequestBody is sent unchanged as the POST body; the map in the GET becomes query
     * parameters, and the map in the form POST becomes encoded form fields.
     */
    @POST
    Call<ResponseBody> uploadFileOrImage(@Url String path,@Body RequestBody body);

    @GET
    Call<ResponseBody> getMethod(@Url String urlPath, @QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postMethod(@Url String urlPath, @FieldMap Map<String, String> map);
}
