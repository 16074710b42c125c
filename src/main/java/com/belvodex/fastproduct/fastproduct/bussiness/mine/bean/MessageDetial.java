package com.belvodex.fastproduct.fastproduct.bussiness.mine.bean;

// 消息详情：与文章详情一样的标题和内容
public class MessageDetial extends ArticleDetial {
}
