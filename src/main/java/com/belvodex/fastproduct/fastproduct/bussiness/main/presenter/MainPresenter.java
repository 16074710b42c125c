/*
 * Fetches home-page data asynchronously through OkhttpUtils and pushes each result into the views
 * or callbacks the caller passes in. register creates one static instance bound to the hosting
 * activity and unRegister clears it, so getInstance returns null before register or after
 * unRegister. The version check reads that activity's package info. The cart count needs a
 * logged-in user. Where onError is overridden, a failed request becomes a zero count or an empty
 * list.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.main.presenter;

import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.login.bean.Product;
import com.belvodex.fastproduct.fastproduct.bussiness.main.bean.CirclePic;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BasePresenter;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.customview.BottomBar;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页：版本、购物车数量、模块图片、推荐商品、轮播图
 */
public class MainPresenter extends BasePresenter {

    /**
     * Replaced on every register, so the activity registered last owns it.
     */
    private static MainPresenter presenter;

    private MainPresenter(BaseActivity baseActivity) {
        this.rootActivity = baseActivity;
    }

    public static MainPresenter getInstance() {
        return presenter;
    }

    public static void register(BaseActivity baseActivity) {
        presenter = new MainPresenter(baseActivity);
    }

    public static void unRegister() {
        presenter = null;
    }

    //版本检查，服务器版本较新时提示
    public void getVersionIngo() {
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getVersion(), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                // The response is a JSON object: its version field is compared, and its content
                // field becomes part of the toast.
                JSONObject version = JSON.parseObject(data);
                String serverVersion = version.getString("version");
                String appVersion;
                try {
                    // If the package can't be looked up, the check stops quietly with no toast.
                    appVersion = rootActivity.getPackageManager()
                            .getPackageInfo(rootActivity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    return;
                }
                if (isNewer(serverVersion, appVersion)) {
                    ToastUrils.showMessage("发现新版本" + serverVersion + "：" + version.getString("content"));
                }
            }
        });
    }

    //逐段比较版本号，如1.1.0比1.0新
    private static boolean isNewer(String server, String app) {
        // Splits on literal dots, escaped because split takes a regex, and compares the parts as
        // integers, with a missing part counting as 0. Examples: 1.0 against 1.0.0 is equal all
        // the way and returns false; 1.10 against 1.9 returns true because 10 > 9 as numbers.
        String[] s = server.split("\\.");
        String[] a = app.split("\\.");
        for (int i = 0; i < Math.max(s.length, a.length); i++) {
            int sv = i < s.length ? Integer.parseInt(s[i]) : 0;
            int av = i < a.length ? Integer.parseInt(a[i]) : 0;
            // The first part that differs decides; the parts after it are not compared.
            if (sv != av) {
                return sv > av;
            }
        }
        return false;
    }

    //购物车数量，未登录时不请求
    public void getShoopinNum(final BottomBar bottomBar) {
        if (ConstantData.currentUser == null) {
            return;
        }
        // The cart URL is built from the current user's id, which is why a logged-out state
        // returns before this line.
        String url = ConstantUrl.getShoppingNum(ConstantData.currentUser.getId());
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                // The body is expected to be a bare integer such as 3, not JSON.
                bottomBar.setShoppingNum(Integer.parseInt(data));
            }

            @Override
            public void onError() throws IOException {
                // A failed request shows 0 rather than leaving an old count on the bar.
                bottomBar.setShoppingNum(0);
            }
        });
    }

    //首页各模块图片
    public void getMainPageImage(final ImageView classify, final ImageView promotion, final ImageView brand, final ImageView myarea) {
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getMainPageImage(), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                // Expects one JSON object with the keys classify, promotion, brand and myarea,
                // each holding a relative image path.
                JSONObject images = JSON.parseObject(data);
                loadImage(classify, images.getString("classify"));
                loadImage(promotion, images.getString("promotion"));
                loadImage(brand, images.getString("brand"));
                loadImage(myarea, images.getString("myarea"));
            }
        });
    }

    private void loadImage(ImageView imageView, String src) {
        // Uses the ImageView's own context; the light gray color shows while loading and on
        // failure.
        Glide.with(imageView.getContext()).load(ConstantUrl.host + src)
                .placeholder(R.color.color_gray_light)
                .error(R.color.color_gray_light)
                .into(imageView);
    }

    //推荐商品，每页10个
    public void getRecommendedProduct(int page, final IRecommendInfo recommendInfo) {
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getRecommendedProduct(page), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                recommendInfo.getRecommendInfo(JSON.parseArray(data, Product.class));
            }

            @Override
            public void onError() throws IOException {
                //没有更多数据
                recommendInfo.getRecommendInfo(new ArrayList<Product>());
            }
        });
    }

    //轮播图
    public void getCirclePic(final ICirclePic circlePic) {
        OkhttpUtils.getInstance().AsynGet(ConstantUrl.getCirclePic(), new OkhttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                // Only the success path is overridden here, so the callback receives the parsed
                // list.
                circlePic.getCirclePic(JSON.parseArray(data, CirclePic.class));
            }
        });
    }

    /**
     * The caller implements this to receive each page of recommended products; a failed request
     * delivers an empty list.
     */
    public interface IRecommendInfo {
        void getRecommendInfo(List<Product> products);
    }

    public interface ICirclePic {
        void getCirclePic(List<CirclePic> circlePics);
    }
}
