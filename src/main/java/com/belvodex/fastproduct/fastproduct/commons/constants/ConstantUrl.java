/*
 * Builds every server endpoint URL by joining the mutable host, the fixed "/InterfaceApi/" segment
 * and a controller/action path, adding any query parameters by plain string concatenation. Because
 * host is read on each call, changing it redirects all URLs built afterwards, while strings built
 * earlier keep the old host.
 */
package com.belvodex.fastproduct.fastproduct.commons.constants;

/**
 * 接口地址：全部建立在服务器地址 host 之上
 */
public class ConstantUrl {
    //服务器地址（设置项），测试与启动时指向本机的服务器
    public static String host = "http://203.0.113.42";

    /**
     * Example: getUrl("Index/getBanner") yields host + "/InterfaceApi/Index/getBanner"; a path
     * that starts with a slash would put "//" into the result.
     */
    public static String getUrl(String path) {
        return host + "/InterfaceApi/" + path;
    }

    //首页
    public static String getVersion() {
        return getUrl("Index/getVersion");
    }

    /**
     * Query values are appended as given, with no URL encoding; a null userId becomes the text
     * "null" through Java string concatenation.
     */
    public static String getShoppingNum(String userId) {
        return getUrl("Carts/getCartNum?userId=" + userId);
    }

    public static String getMainPageImage() {
        return getUrl("Index/getModuleImages");
    }

    /**
     * Example: page 2 gives ".../InterfaceApi/Goods/getRecommend?page=2"; the int is written as
     * its decimal text.
     */
    public static String getRecommendedProduct(int page) {
        return getUrl("Goods/getRecommend?page=" + page);
    }

    public static String getCirclePic() {
        return getUrl("Index/getBanner");
    }

    /**
     * An empty lasttime yields "...&lasttime=" with an empty value rather than dropping the key.
     */
    public static String getPushInfo(String clerkid, String lasttime) {
        return getUrl("Message/getPushNum?clerkid=" + clerkid + "&lasttime=" + lasttime);
    }

    //登录注册
    public static String getLogin() {
        // Path only: no query string is added, so any request data has to be sent another way, for
        // instance in a FormBody as BasePresenter.getSmsCode posts one.
        return getUrl("Members/login");
    }

    public static String getVerify(String unique) {
        return getUrl("Members/getVerify?unique=" + unique);
    }

    public static String getPhoneCode() {
        return getUrl("Members/sendSms");
    }

    public static String getRegister() {
        return getUrl("Members/register");
    }

    public static String getResetCode() {
        return getUrl("Members/sendResetSms");
    }

    public static String getResetPassword() {
        return getUrl("Members/resetPassword");
    }

    /**
     * Two query parameters in a fixed order: token first, then id.
     */
    public static String getUserName(String token, String id) {
        return getUrl("Members/getUserName?token=" + token + "&id=" + id);
    }

    public static String getEditContact() {
        return getUrl("Members/editContact");
    }

    public static String getChangePhoneCode() {
        return getUrl("Members/sendPhoneSms");
    }

    public static String getChangePhone() {
        return getUrl("Members/changePhone");
    }

    public static String getAreas() {
        return getUrl("Members/getAreas");
    }

    //地址
    public static String getAddressList(String userId) {
        return getUrl("Address/getList?userId=" + userId);
    }

    public static String getOneAddress(String addrId) {
        return getUrl("Address/getOne?addrId=" + addrId);
    }

    public static String getSaveAddress() {
        return getUrl("Address/save");
    }

    public static String getDeleteAddress(String userId, String addrId) {
        // Example: getDeleteAddress("7", "12") gives ".../Address/delete?userId=7&addrId=12".
        return getUrl("Address/delete?userId=" + userId + "&addrId=" + addrId);
    }

    //搜索与分类
    public static String getSearchResult(String page, String cateId, String brandId, String keyword, String order, String sort) {
        // All six parameters are always written, in this order, even when empty; an empty cateId
        // gives "cateId=&" rather than leaving the key out. The keyword is inserted exactly as
        // passed.
        return getUrl("Goods/search?page=" + page + "&cateId=" + cateId + "&brandId=" + brandId
                + "&keyword=" + keyword + "&order=" + order + "&sort=" + sort);
    }

    public static String getClassify() {
        return getUrl("Goods/getCategories");
    }

    public static String getFirstBrand() {
        return getUrl("Goods/getFirstBrands");
    }

    public static String getSecondBrand(String pid) {
        return getUrl("Goods/getSecondBrands?pid=" + pid);
    }

    //我的
    public static String getArticle() {
        return getUrl("Article/getList");
    }

    public static String getArticleDetial(String id) {
        return getUrl("Article/getDetail?id=" + id);
    }

    public static String getOrderNum(String userId) {
        return getUrl("Orders/getOrderNum?userId=" + userId);
    }

    /**
     * page is an int here, while getOrderSearch and getOrderList take it as a String; both give
     * the same text for the same number.
     */
    public static String getInfoList(String userId, String type, int page) {
        return getUrl("Message/getList?userId=" + userId + "&type=" + type + "&page=" + page);
    }

    public static String getMessageDetial(String id) {
        return getUrl("Message/getDetail?id=" + id);
    }

    //积分记录
    public static String getOrderSearch(String userId, String type, String page) {
        return getUrl("Integral/getList?userId=" + userId + "&type=" + type + "&page=" + page);
    }

    //订单
    public static String getOrderList(String userId, String state, String page) {
        return getUrl("Orders/getList?userId=" + userId + "&state=" + state + "&page=" + page);
    }

    /**
     * cartIds is inserted as one value, so whatever separator the caller puts between ids is sent
     * unchanged.
     */
    public static String getOrderProduct(String userId, String cartIds) {
        return getUrl("Orders/confirmCart?userId=" + userId + "&cartIds=" + cartIds);
    }

    /**
     * Four String parameters, appended in the order userId, proId, proType, num.
     */
    public static String getProductDetialOrder(String userId, String proId, String proType, String num) {
        return getUrl("Orders/confirmProduct?userId=" + userId + "&proId=" + proId + "&proType=" + proType + "&num=" + num);
    }

    public static String getCommitOrder() {
        return getUrl("Orders/commit");
    }

    public static String getCommitOrderProduct() {
        return getUrl("Orders/commitProduct");
    }

    public static String getEvaluate() {
        return getUrl("Orders/evaluate");
    }

    public static String getOrderQuery(String userId, String ordersn) {
        return getUrl("Orders/query?userId=" + userId + "&ordersn=" + ordersn);
    }
}
