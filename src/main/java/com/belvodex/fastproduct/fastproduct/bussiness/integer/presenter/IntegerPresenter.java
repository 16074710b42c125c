/*
 * Keeps a single presenter in a static field that register sets and unRegister clears, so
 * getInstance returns null outside that window. getIntegerList builds the query URL from the
 * current user's id, the record type and the page number, then requests it asynchronously. Every
 * callback stops the refresh spinner. A parsed response goes to IntegerActivity.getIntegerList,
 * and an error response goes to IntegerActivity.IntegerNothig, which hides the list.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.integer.presenter;

import android.support.v4.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.bussiness.integer.bean.IntegerDetial;
import com.belvodex.fastproduct.fastproduct.bussiness.integer.ui.IntegerActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BasePresenter;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;

import java.io.IOException;

public class IntegerPresenter extends BasePresenter {

    private BaseActivity baseActivity;
    private static IntegerPresenter presenter;
    /**
     * The activity is stored in the base-class field rootActivity, which getIntegerList reads
     * back.
     */
    private IntegerPresenter(BaseActivity baseActivity) {
        this.rootActivity=baseActivity;
    }

    public static IntegerPresenter getInstance() {
        return presenter;
    }

    public static void register(BaseActivity baseActivity){
        presenter=new IntegerPresenter(baseActivity);
    }

    public static void unRegister(){
        presenter=null;
    }

    public void getIntegerList(String type,int page, final SwipeRefreshLayout refreshLayout){
        // The cast requires the registered activity to be an IntegerActivity.
        final IntegerActivity activity= (IntegerActivity) rootActivity;
        // With no user id no request is sent, so no callback runs and a spinner that is already
        // showing is not stopped here.
        if (ConstantData.currentUser.getId()!=null){
            String userId=ConstantData.currentUser.getId();
            String url= ConstantUrl.getOrderSearch(userId,type,""+page);
            OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
                @Override
                public void onFail(IOException e) {
                    refreshLayout.setRefreshing(false);
                }
                @Override
                public void onSuccess(String data) throws IOException {
                     refreshLayout.setRefreshing(false);
                     // A null parse result is dropped without touching the list.
                     IntegerDetial integerDetial= JSON.parseObject(data,IntegerDetial.class);
                    if(integerDetial!=null&&activity!=null){
                        activity.getIntegerList(integerDetial);
                    }
                }

                @Override
                public void onError() throws IOException {
                     refreshLayout.setRefreshing(false);
                     activity.IntegerNothig();
                }
            });
        }
    }
}
