/*
 * Fetches categories and first- and second-level brands through OkhttpUtils, parsing each JSON
 * array into its bean list before calling back. As in the other presenters, one instance sits in a
 * static slot that register sets and unRegister clears, so getInstance returns null outside that
 * window. Only success is handled: no callback here overrides onError.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.classify.presenter;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.bussiness.classify.bean.ProductClassify;
import com.belvodex.fastproduct.fastproduct.bussiness.classify.bean.ProductFirstBrand;
import com.belvodex.fastproduct.fastproduct.bussiness.classify.bean.ProductSecondBrand;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BasePresenter;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;

import java.io.IOException;
import java.util.List;

/**
 * 分类与品牌：分类、一级品牌、某一级品牌下的二级品牌
 */
public class ClassifyPresenter extends BasePresenter {
    /**
     * Replaced by each register call; the activity it holds is the one most recently registered.
     */
    private static ClassifyPresenter presenter;

    private ClassifyPresenter(BaseActivity baseActivity) {
        this.rootActivity = baseActivity;
    }

    public static ClassifyPresenter getInstance() {
        return presenter;
    }

    public static void register(BaseActivity baseActivity) {
        presenter = new ClassifyPresenter(baseActivity);
    }

    public static void unRegister() {
        presenter = null;
    }

    //获取分类
    public void getClassifyInfo(final IClassify iClassify) {
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getClassify(), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                // Each element of the JSON array becomes one ProductClassify.
                iClassify.getclassify(JSON.parseArray(data, ProductClassify.class));
            }
        });
    }

    //获取一级品牌
    public void getFirstBrandInfo(final IFirstBrand iFirstBrand) {
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getFirstBrand(), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                iFirstBrand.getFirstBrand(JSON.parseArray(data, ProductFirstBrand.class));
            }
        });
    }

    //获取二级品牌，pid为一级品牌id
    public void getSecondBrandInfo(String pid, final ISecondBrand iSecondBrand) {
        // pid goes straight into the URL; the result parses into ProductSecondBrand, which has the
        // same fields as the first-level bean.
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getSecondBrand(pid), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                iSecondBrand.getSecondBrand(JSON.parseArray(data, ProductSecondBrand.class));
            }
        });
    }

    /**
     * Each callback receives the whole parsed list at once.
     */
    public interface IClassify {
        void getclassify(List<ProductClassify> productClassifies);
    }

    public interface IFirstBrand {
        void getFirstBrand(List<ProductFirstBrand> productFirstBrands);
    }

    public interface ISecondBrand {
        void getSecondBrand(List<ProductSecondBrand> productSecondBrands);
    }
}
