/*
 * Builds the account screen. It finds its views, then sends each tap to the order, address,
 * settings, message, logistics, points or login screen, or to a popup list of articles. It also
 * fills in the contact phone, shop name and order counts. iniClick and iniData use the views and
 * the permission helper that iniView sets, so iniView has to run first. MinePresenter is a shared
 * static instance: it is registered here, registered again whenever getInstance returns null, and
 * released in onDestroy along with the EventBus subscription. EventBus events keyed "currentuser"
 * refresh the phone and shop name through getContantName.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.address.ui.AddressActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.integer.ui.IntegerActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.login.ui.ForgetPasswordActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.login.ui.LoginActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.adapter.MoreAdapter;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.bean.Article;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.presenter.MinePresenter;
import com.belvodex.fastproduct.fastproduct.bussiness.order.ui.MyOrderActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.order.ui.OrderQueryActivity;
import com.belvodex.fastproduct.fastproduct.bussiness.setting.bean.UserName;
import com.belvodex.fastproduct.fastproduct.bussiness.setting.ui.SettingActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseFragment;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.customview.ArrorText;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.PermissionUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.PrefersUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.util.List;

/**
 * 我的界面
 */
public class MineFragment extends BaseFragment{

    /**
     * Message icon, anchor of the "more" popup, and two shortcuts that open order tabs 1 and 2.
     */
    private ImageView iv_info_mine,iv_more_mine,iv_receipe_mine,iv_evaluate_mine;

    /**
     * tv_tel_mine shows the telephone returned by the user-name request, and tv_name_mine shows
     * the cached user's shop name.
     */
    private TextView tv_tel_mine,tv_name_mine;

    /**
     * Filled by MinePresenter.getOrderNum from iniData.
     */
    private TextView tv_delivery_mine;

    /**
     * Second count view passed to getOrderNum, after tv_delivery_mine.
     */
    private TextView tv_evaluate_mine;

    /**
     * Rows with an arrow, each wired in iniClick to open its own target.
     */
    private ArrorText at_allorder_mine,at_contactname_mine,at_address_mine,at_modifyphone_mine,at_changepassword_mine,
            at_checkorder_mine,at_myinteger_mine;

    private TextView tv_unlogin_mine;

    /**
     * Created in iniView from the host activity, so the host must be an AppCompatActivity or the
     * cast throws ClassCastException.
     */
    private PermissionUtils permissionUtils;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_mine;
    }

    /**
     * Casts the host to both AppCompatActivity and BaseActivity, so this fragment only works
     * inside an activity that is both. The EventBus registration here is matched by the unregister
     * in onDestroy.
     */
    @Override
    public void iniView(View view) {
        //初始化动态请求权限
        permissionUtils = new PermissionUtils((AppCompatActivity)getActivity());
        //注册EventBus
        EventBus.getDefault().register(this);
        //注册Presenter
        MinePresenter.register((BaseActivity)getActivity());
        // Later methods read these fields directly. A missing id in fragment_mine gives null here
        // and a NullPointerException once a listener is set on it.
        iv_info_mine = (ImageView) view.findViewById(R.id.iv_info_mine);
        iv_more_mine = (ImageView) view.findViewById(R.id.iv_more_mine);
        iv_receipe_mine = (ImageView) view.findViewById(R.id.iv_receipe_mine);
        iv_evaluate_mine = (ImageView) view.findViewById(R.id.iv_evaluate_mine);
        tv_tel_mine = (TextView) view.findViewById(R.id.tv_tel_mine);
        tv_name_mine = (TextView) view.findViewById(R.id.tv_name_mine);
        at_allorder_mine = (ArrorText) view.findViewById(R.id.at_allorder_mine);
        at_contactname_mine = (ArrorText) view.findViewById(R.id.at_contactname_mine);
        at_address_mine = (ArrorText) view.findViewById(R.id.at_address_mine);
        at_modifyphone_mine = (ArrorText) view.findViewById(R.id.at_modifyphone_mine);
        at_changepassword_mine = (ArrorText) view.findViewById(R.id.at_changepassword_mine);
        at_checkorder_mine = (ArrorText) view.findViewById(R.id.at_checkorder_mine);
        at_myinteger_mine = (ArrorText) view.findViewById(R.id.at_myinteger_mine);
        tv_unlogin_mine = (TextView) view.findViewById(R.id.tv_unlogin_mine);
        tv_evaluate_mine = (TextView) view.findViewById(R.id.tv_evaluate_mine);
        tv_delivery_mine = (TextView) view.findViewById(R.id.tv_delivery_mine);

    }

    /**
     * The int extras orderpage (0, 1, 2), settingpage (1, 2) and addresspage (2) tell the shared
     * target activities which page to open.
     */
    @Override
    public void iniClick() {
        //消息
        iv_info_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(),MessageActivity.class);
                startActivity(it);
            }
        });

        //更多
        iv_more_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getInstance can be null after unRegister, which runs in onDestroy here and in
                // MoreActivity, so the presenter is bound to the host again before use.
                if(MinePresenter.getInstance() == null){
                    MinePresenter.register((BaseActivity)getActivity());
                }
                // The article list comes back through a callback, so the popup is built and
                // anchored to the More icon only after the list arrives.
                MinePresenter.getInstance().getArticle(new MinePresenter.IGEtMoreArticle() {
                    @Override
                    public void getMoreArticle(List<Article> articles) {
                        showPopupWindow(iv_more_mine,articles);
                    }
                });
            }
        });

        //全部订单
        at_allorder_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), MyOrderActivity.class);
                //进入我的订单界面的全部订单页面
                it.putExtra("orderpage",0);
                startActivity(it);
            }
        });

        //待发货
        iv_receipe_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(),MyOrderActivity.class);
                //进入我的订单界面的已接单/待发货页面
                it.putExtra("orderpage",1);
                startActivity(it);
            }
        });

        //待评价
        iv_evaluate_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(),MyOrderActivity.class);
                //进入我的订单界面的已发货/待评价页面
                it.putExtra("orderpage",2);
                startActivity(it);
            }
        });

        //联系人
        at_contactname_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success listener is registered before the request, so once the result comes
                // back through onRequestPermissionsResult it finds the listener. SettingActivity
                // opens only on success.
                permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        Intent it = new Intent(getActivity(),SettingActivity.class);
                        //进入编辑联系人界面
                        it.putExtra("settingpage",1);
                        startActivity(it);
                    }
                });
                // Only the phone-state permission is requested, and all three guarded entries use
                // the same request code.
                String[] premission = {
                        PermissionUtils.PHONE_STATUS
                };
                permissionUtils.askFragmentPermission(premission,PermissionUtils.REQUEST_CODE,MineFragment.this);
            }
        });

        //我的地址
        at_address_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(),AddressActivity.class);
                //进入地址管理第二页
                it.putExtra("addresspage",2);
                startActivity(it);
            }
        });

        //修改手机号
        at_modifyphone_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission flow as the contact entry, but the target is settingpage 2.
                permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        Intent it = new Intent(getActivity(),SettingActivity.class);
                        //进入修改手机号界面
                        it.putExtra("settingpage",2);
                        startActivity(it);
                    }
                });
                String[] premission = {
                        PermissionUtils.PHONE_STATUS
                };
                permissionUtils.askFragmentPermission(premission,PermissionUtils.REQUEST_CODE,MineFragment.this);

            }
        });

        //修改密码
        at_changepassword_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission flow again, with ForgetPasswordActivity as the target and no
                // page extra.
                permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        Intent it = new Intent(getActivity(),ForgetPasswordActivity.class);
                        startActivity(it);
                    }
                });
                String[] premission = {
                        PermissionUtils.PHONE_STATUS
                };
                permissionUtils.askFragmentPermission(premission,PermissionUtils.REQUEST_CODE,MineFragment.this);

            }
        });

        //查看物流
        at_checkorder_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(),OrderQueryActivity.class);
                startActivity(it);
            }
        });

        //我的积分
        at_myinteger_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(),IntegerActivity.class);
                startActivity(it);
            }
        });

        //取消登录
        tv_unlogin_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改共享参数，表示没用登录
                PrefersUtils.putBoolean("islogin",false);
                //删除关于当前登录商户信息
                PrefersUtils.putString("currentuser",null);
                //切换到登陆页面
                Intent it = new Intent(getActivity(),LoginActivity.class);
                // Finishing the host destroys this fragment with it, which runs onDestroy and
                // releases EventBus and the presenter.
                startActivity(it);
                //结束主界面
                getActivity().finish();
            }
        });
    }

    /**
     * Empty hook required by BaseFragment.
     */
    @Override
    public void onProgramsDo() {

    }

    /**
     * The phone lookup is skipped when ConstantData.currentUser is null, because getContantName
     * reads it without a check. Order counts are requested either way.
     */
    @Override
    public void iniData() {
        //获取数据联系人手机号
        if(ConstantData.currentUser != null){
            getContantName(tv_tel_mine);
        }
        //获取订单数据
        if(MinePresenter.getInstance() == null )
        {
            MinePresenter.register((BaseActivity)getActivity());
        }
        // getOrderNum receives the two TextViews and writes the counts into them itself.
        MinePresenter.getInstance().getOrderNum(tv_delivery_mine,tv_evaluate_mine);

    }

    /**
     * Inflates popupwindow_more, fills its RecyclerView with a vertical list of articles through
     * MoreAdapter, and shows it as a wrap-content popup below the anchor, shifted 60 px right and
     * 20 px down.
     */
    private void showPopupWindow(View parent, List<Article> articles) {
        //获取布局填充服务
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获得填充器，通过动态布局加载器加载一个布局文件
        View view = inflater.inflate(R.layout.popupwindow_more,null);
        RecyclerView rv_show_more = (RecyclerView) view.findViewById(R.id.rv_show_more);
        rv_show_more.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_show_more.setAdapter(new MoreAdapter(getActivity(),articles));
        //新建一个弹窗,并指定宽度和高度
        PopupWindow popupWindow = new PopupWindow(view,WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
      // 允许获取焦点
        popupWindow.setFocusable(true);
//设置触摸范围之外取消
        popupWindow.setOutsideTouchable(true);
//设置背景图片
        popupWindow.setBackgroundDrawable(new PaintDrawable());
//设置窗口消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // On dismiss, the host window's alpha is set back to 1.0, fully opaque.
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAsDropDown(parent,60,20);
}
        /**
         * EventBus subscriber. It acts only on bundles whose key is "currentuser", and refetches
         * only while a user is cached. getKey must not return null, since equals is called on it.
         */
        @Subscribe
    public void changeUserName(EventBusBundle bundle){
            if(bundle.getKey().equals("currentuser") ){
                if(ConstantData.currentUser != null)
                getContantName(tv_tel_mine);
            }
    }

    /**
     * Releases the EventBus subscription and the shared presenter before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        MinePresenter.unRegister();
        super.onDestroy();
    }

    /**
     * Builds the user-name URL from a token and the cached user's id, then fetches it with
     * OkhttpUtils.AsynGet. On success it parses the JSON into UserName, writes its telephone into
     * tv_show and the cached shop name into tv_name_mine. ConstantData.currentUser must be
     * non-null on entry. Failures and errors leave both views as they were.
     */
    public void getContantName(final TextView tv_show){
        // Falls back to an empty id, so the URL can still be built when the cached user has none.
        String id = "";
        if(ConstantData.currentUser.getId() != null){
            id = ConstantData.currentUser.getId();
        }
        String token = "YOUR_API_KEY";
        String url =  ConstantUrl.getUserName(token,id);
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException {
                // fastjson returns null for empty text, and a null result leaves both views
                // untouched.
                UserName userName = JSON.parseObject(data,UserName.class);
               if(userName != null){
                   tv_show.setText(userName.getTelphone());
                   // currentUser is read again when the response arrives, so it is null-checked
                   // again here.
                   if (ConstantData.currentUser != null) {
                       if(ConstantData.currentUser.getShopName() != null){
                           tv_name_mine.setText(ConstantData.currentUser.getShopName());
                       }
                   }
               }
            }

            @Override
            public void onError() throws IOException {

            }
        });
    }

     /**
      * Hands the result to permissionUtils so the listener registered by the contact, phone and
      * password entries can run after the user answers.
      */
     @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
