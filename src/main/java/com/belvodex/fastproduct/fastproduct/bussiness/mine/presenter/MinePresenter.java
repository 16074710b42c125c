/*
 * Fetches data for the mine pages through OkhttpUtils and writes the results into the views, list
 * or callback passed in. It keeps one static instance, set by register and cleared by unRegister.
 * The order-count and message requests need a logged-in user and return without a request
 * otherwise. getInfoList also handles paging: the caller keeps one Messagez list across calls, and
 * this method clears it, adds to it and rebinds it.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.mine.presenter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.adapter.MessageAdapter;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.bean.Article;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.bean.Messagez;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BasePresenter;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;

import java.io.IOException;
import java.util.List;

/**
 * 我的：更多文章、订单数量、消息列表
 */
public class MinePresenter extends BasePresenter {

    private static MinePresenter presenter;

    private MinePresenter(BaseActivity baseActivity) {
        this.rootActivity = baseActivity;
    }

    public static MinePresenter getInstance() {
        return presenter;
    }

    public static void register(BaseActivity baseActivity) {
        presenter = new MinePresenter(baseActivity);
    }

    public static void unRegister() {
        presenter = null;
    }

    //更多里的文章
    public void getArticle(final IGEtMoreArticle iGEtMoreArticle) {
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getArticle(), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                iGEtMoreArticle.getMoreArticle(JSON.parseArray(data, Article.class));
            }
        });
    }

    //待收货、待评价的订单数量
    public void getOrderNum(final TextView delivery, final TextView evaluate) {
        if (ConstantData.currentUser == null) {
            return;
        }
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getOrderNum(ConstantData.currentUser.getId()), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                // Expects a JSON object whose delivery and evaluate counts are shown directly as
                // text.
                JSONObject num = JSON.parseObject(data);
                delivery.setText(num.getString("delivery"));
                evaluate.setText(num.getString("evaluate"));
            }
        });
    }

    //消息列表：type "0"未读，"1"已读，每页十条；第一页替换列表，以后的页追加
    public void getInfoList(String type, final RecyclerView recyclerView, final int page, final List<Messagez> messages) {
        if (ConstantData.currentUser == null) {
            return;
        }
        // The URL carries the user id, the read or unread type and the page number.
        String url = ConstantUrl.getInfoList(ConstantData.currentUser.getId(), type, page);
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                // Clearing only on page 1 lets a refresh drop stale messages, while later pages
                // build up in the same caller-owned list.
                if (page == 1) {
                    messages.clear();
                }
                // data is null only when the first-page error path below calls in.
                if (data != null) {
                    messages.addAll(JSON.parseArray(data, Messagez.class));
                }
                // A new adapter is attached on every response, which returns the list to its top;
                // the scroll below brings a later page back into view.
                recyclerView.setAdapter(new MessageAdapter(recyclerView.getContext(), messages));
                // With ten messages per page, page 3 scrolls to position (3 - 1) * 10 = 20, the
                // first message of that page.
                if (page > 1) {
                    //显示新一页的第一条
                    recyclerView.scrollToPosition((page - 1) * 10);
                }
            }

            @Override
            public void onError() throws IOException {
                //这一类没有消息
                if (page == 1) {
                    // Reusing onSuccess with null clears the list and attaches an empty adapter,
                    // so no old messages stay visible. A failed later page changes nothing.
                    onSuccess(null);
                }
            }
        });
    }

    public interface IGEtMoreArticle {
        void getMoreArticle(List<Article> articles);
    }
}
