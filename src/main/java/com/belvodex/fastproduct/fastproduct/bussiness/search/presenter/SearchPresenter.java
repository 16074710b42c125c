/*
 * Runs a paged product search. It encodes the keyword, builds the query URL through ConstantUrl
 * and hands the parsed products to an INormalProduct listener. It is held in a static field that
 * register replaces and unRegister clears, like the other presenters. A failed request only ends
 * the XRecyclerView's refresh and load-more states. An error answer sends an empty list, so the
 * listener alone decides how to show the result.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.search.presenter;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.bussiness.login.bean.Product;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BasePresenter;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索：按分类、二级品牌、关键字查询，按价格或销量排序，每页十条
 */
public class SearchPresenter extends BasePresenter {
    /**
     * Set by register and cleared by unRegister, so getInstance can return null.
     */
    private static SearchPresenter presenter;

    private SearchPresenter(BaseActivity baseActivity) {
        this.rootActivity = baseActivity;
    }

    public static SearchPresenter getInstance() {
        return presenter;
    }

    public static void register(BaseActivity baseActivity) {
        presenter = new SearchPresenter(baseActivity);
    }

    public static void unRegister() {
        presenter = null;
    }

    //搜索商品
    public void getSearchResult(String page, String cateId, String brandId, String searchstring, String order, String sort,
                                final XRecyclerView xRecyclerView, final INormalProduct iNormalProduct) {
        String keyword = searchstring;
        try {//关键字编码后放入地址
            // Encoding keeps spaces and non-ASCII keywords intact in the query string. If the
            // charset is unsupported, the raw keyword is used instead.
            keyword = URLEncoder.encode(searchstring, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DebugLog.i("SearchPresenter", "--" + e.getMessage());
        }
        String url = ConstantUrl.getSearchResult(page, cateId, brandId, keyword, order, sort);
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                // Both calls run because a failure can come from either a pull-to-refresh or a
                // load-more request.
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
            }

            @Override
            public void onSuccess(String data) throws IOException {
                // The parsed list goes straight to the listener, which must handle an empty page
                // as well as a full one.
                iNormalProduct.getNormalProduct(JSON.parseArray(data, Product.class));
            }

            @Override
            public void onError() throws IOException {
                //没有数据：交给页面一个空列表，第一页时清空列表，之后的页停止加载更多
                iNormalProduct.getNormalProduct(new ArrayList<Product>());
            }
        });
    }

    public interface INormalProduct {
        void getNormalProduct(List<Product> products);
    }
}
