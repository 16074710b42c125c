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
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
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

    //当前用户id，没有登录为null
    private String userId() {
        if (ConstantData.currentUser == null) {
            return null;
        }
        return ConstantData.currentUser.getId();
    }

    //更多里的文章
    public void getArticle(final IGEtMoreArticle iGEtMoreArticle) {
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getArticle(), new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                DebugLog.i("MinePresenter", "--获取文章失败--");
            }

            @Override
            public void onSuccess(String data) throws IOException {
                List<Article> articles = JSON.parseArray(data, Article.class);
                if (articles != null) {
                    iGEtMoreArticle.getMoreArticle(articles);
                }
            }

            @Override
            public void onError() throws IOException {
            }
        });
    }

    //待收货、待评价的订单数量
    public void getOrderNum(final TextView delivery, final TextView evaluate) {
        if (userId() == null) {
            return;
        }
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getOrderNum(userId()), new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
            }

            @Override
            public void onSuccess(String data) throws IOException {
                JSONObject num = JSON.parseObject(data);
                if (num != null) {
                    delivery.setText(num.getString("delivery"));
                    evaluate.setText(num.getString("evaluate"));
                }
            }

            @Override
            public void onError() throws IOException {
            }
        });
    }

    /**
     * 消息列表：type "0"未读，"1"已读，每页十条；第一页替换列表，以后的页追加
     */
    public void getInfoList(String type, final RecyclerView recyclerView, final int page, final List<Messagez> messages) {
        if (userId() == null) {
            return;
        }
        String url = ConstantUrl.getInfoList(userId(), type, page);
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
            }

            @Override
            public void onSuccess(String data) throws IOException {
                List<Messagez> list = JSON.parseArray(data, Messagez.class);
                if (list == null) {
                    return;
                }
                if (page == 1) {
                    messages.clear();
                }
                messages.addAll(list);
                recyclerView.setAdapter(new MessageAdapter(recyclerView.getContext(), messages));
                if (page > 1) {
                    //显示新一页的第一条
                    recyclerView.scrollToPosition((page - 1) * 10);
                }
            }

            @Override
            public void onError() throws IOException {
                //这一类没有消息
                if (page == 1) {
                    messages.clear();
                    recyclerView.setAdapter(new MessageAdapter(recyclerView.getContext(), messages));
                }
            }
        });
    }

    public interface IGEtMoreArticle {
        void getMoreArticle(List<Article> articles);
    }
}
