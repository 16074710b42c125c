package com.belvodex.fastproduct.fastproduct.bussiness.mine.view;

// 文章界面
public interface IMineView {
    //按地址获取简介
    void getTypeArticle(String url);
}
