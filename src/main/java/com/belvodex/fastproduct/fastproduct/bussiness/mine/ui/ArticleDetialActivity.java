/*
 * Shows one article's title and body, fetched from the server according to what the launching
 * Intent carries. An "articleid" extra is checked first and loads a full article through
 * getArticleDetial, which fills both title and body. Otherwise an "ARTICLETYPE" extra of "login",
 * "register" or "integer" sets a fixed title locally and calls getTypeArticle with the matching
 * brief endpoint, which fills only the body. Both fetches go through the shared OkhttpUtils
 * singleton and parse the response with fastjson into ArticleDetial.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.mine.ui;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.bean.ArticleDetial;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.view.IMineView;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;

import java.io.IOException;

public class ArticleDetialActivity extends BaseActivity implements IMineView{
    /**
     * Looked up in iniView; iniIntent and both request callbacks write into them.
     */
    private TextView tv_title_article,tv_detial_articledetial;
    @Override
    public int setContentViewId() {
        return R.layout.activity_articledetial;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_articledetial;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        tv_detial_articledetial = (TextView) findViewById(R.id.tv_detial_articledetial);
        tv_title_article = (TextView) findViewById(R.id.tv_title_article);
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent intent) {
        // An article id takes priority: when both extras are present, the type is ignored. An
        // unrecognised type value sets no title and sends no request.
        if(intent.getStringExtra("articleid")!=null){
            String articleid = intent.getStringExtra("articleid");
            getArticleDetial(articleid);
        }else if(intent.getStringExtra("ARTICLETYPE")!=null){
            String articleType = intent.getStringExtra("ARTICLETYPE");
            if(articleType.equals("login")){
                tv_title_article.setText("登录简介");
                String url = ConstantUrl.host + "/InterfaceApi/Members/getLoginBrief";
                getTypeArticle(url);
            }else if(articleType.equals("register")){
                tv_title_article.setText("注册简介");
                String url = ConstantUrl.host + "/InterfaceApi/Members/getRegBrief";
                getTypeArticle(url);
            }else if(articleType.equals("integer")){
                tv_title_article.setText("积分规则简介");
                String url = ConstantUrl.host + "/InterfaceApi/Members/getJifenBrief";
                getTypeArticle(url);
            }
        }
    }

    @Override
    public void onProgrammerDo() {

    }

    @Override
    public void iniData() {

    }
    /**
     * Builds the URL from the id via ConstantUrl, then on success sets both title and body. An
     * empty response or a null parse result leaves the views as they were, and onFail and onError
     * do nothing, so a failed request shows nothing new.
     */
    public void getArticleDetial(String articleid) {
        String url = ConstantUrl.getArticleDetial(articleid);
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException {
                if (!data.isEmpty()) {
                    ArticleDetial articleDetial = JSON.parseObject(data, ArticleDetial.class);
                    if (articleDetial != null) {
                        tv_title_article.setText(articleDetial.getTitle());
                        tv_detial_articledetial.setText(articleDetial.getContent());
                    }
                }
            }

            @Override
            public void onError() throws IOException {

            }
        });
    }
    @Override
    public void getTypeArticle(String url) {
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException {
                if (!data.isEmpty()) {
                    ArticleDetial articleDetial = JSON.parseObject(data, ArticleDetial.class);
                    if (articleDetial != null) {
                        tv_detial_articledetial.setText(articleDetial.getContent());
                    }
                }
            }

            @Override
            public void onError() throws IOException {
            }
        });
    }
}
