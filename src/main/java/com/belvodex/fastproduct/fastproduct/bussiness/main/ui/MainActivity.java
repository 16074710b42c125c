/*
 * Hosts the main screen: a ViewPager of tab pages from MainViewPagerAdapter, kept in step with a
 * BottomBar, plus EventBus subscribers that let other screens switch tabs or refresh the bar's
 * shopping count. During setup it loads the stored login state into ConstantData.currentUser,
 * starts PushService for a logged-in user, and asks MainPresenter for version data and the
 * shopping count. Before each presenter call it registers the presenter if getInstance() returns
 * null. A back press shows a toast, and the app exits only if back is pressed again within 2000
 * ms.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.main.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.login.bean.UserInfo;
import com.belvodex.fastproduct.fastproduct.bussiness.main.adapter.MainViewPagerAdapter;
import com.belvodex.fastproduct.fastproduct.bussiness.main.presenter.MainPresenter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.customview.BottomBar;
import com.belvodex.fastproduct.fastproduct.commons.service.PushService;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;
import com.belvodex.fastproduct.fastproduct.commons.utils.PrefersUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.ToastUrils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class MainActivity extends BaseActivity {
    private BottomBar bottombar;//底部栏
    private ViewPager viewpager;//主页面

    /**
     * Index of the page that the pager and the bottom bar both start on.
     */
    private int iniPage = 0;//初始化页面，0--首页

    /**
     * Time of the last back press that was counted, compared against the 2000 ms window in
     * onKeyDown.
     */
    long lastTime;
    /**
     * Set by the first back press; once true, each later press either exits or restarts the 2000
     * ms window.
     */
    boolean isExit = false; //是否退出程序

    @Override
    public int setContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public int setBackButton() {
        return 0;
    }

    @Override
    public void registerPresenter() {
        MainPresenter.register(this);
        // Lets the @Subscribe methods below receive EventBusBundle posts; unRegisterPresenter
        // undoes both of these registrations.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        MainPresenter.unRegister();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void iniView() {
        analysisUserInfo();
        viewpager = (ViewPager) findViewById(R.id.main_viewpager);
        bottombar = (BottomBar) findViewById(R.id.main_bottombar);

        // Registers the presenter again if it is not registered when this runs, so getInstance()
        // on the next line does not return null.
        if (MainPresenter.getInstance() == null) {
            MainPresenter.register(MainActivity.this);
        }
        MainPresenter.getInstance().getVersionIngo();
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {
        DebugLog.i("zzz", "--PrefersUtils.getBoolean(ConstantString.LOGIN)--" + PrefersUtils.getBoolean("islogin"));
        // PushService is started only when the stored "islogin" flag is true; otherwise no service
        // is started.
        if (PrefersUtils.getBoolean("islogin")) {
            Intent itz = new Intent(MainActivity.this, PushService.class);
            startService(itz);
        }
    }

    @Override
    public void onProgrammerDo() {
        // The pager gets its adapter here, before iniBottomBar binds the bar to it.
        iniViewPager();//加载主页视图
        iniBottomBar();//加载底部视图
    }

    @Override
    public void iniData() {
        if (MainPresenter.getInstance() == null) {
            MainPresenter.register(MainActivity.this);
        }
        // The bottom bar is passed so the presenter can show the shopping count on it.
        MainPresenter.getInstance().getShoopinNum(bottombar);
    }

    /**
     * 初始化viewpager
     */
    public void iniViewPager() {
        final MainViewPagerAdapter mViewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mViewPagerAdapter);
        viewpager.setCurrentItem(iniPage);
        // Keeps one page on each side of the current one alive, so neighbouring tabs are not
        // rebuilt on every swipe.
        viewpager.setOffscreenPageLimit(1);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts once a released swipe starts settling, when getCurrentItem already holds
                // the target page; for example, a swipe from page 0 toward page 1 calls
                // showSecond. Indices outside 0 to 4 leave the bar unchanged.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    switch (viewpager.getCurrentItem()) {
                        case 0:
                            bottombar.showFirst();
                            break;
                        case 1:
                            bottombar.showSecond();
                            break;
                        case 2:
                            bottombar.showThird();
                            break;
                        case 3:
                            bottombar.showFourth();
                            break;
                        case 4:
                            bottombar.showFifth();
                            break;
                    }
                }
            }
        });
    }

    /**
     * 初始化底部栏view
     */
    public void iniBottomBar() {
        // The bar highlights iniPage first and is then given the pager.
        bottombar.setFirstButton(iniPage);
        bottombar.setViewPager(viewpager);
    }

    /**
     * The three tab subscribers all take EventBusBundle, so EventBus hands every posted bundle to
     * each of them and each one filters by key. The false argument jumps to the page without a
     * smooth scroll, and the bar is updated here directly rather than left to the page listener.
     */
    @Subscribe
    public void intentToPromotion(EventBusBundle bundle) {
        if (bundle.getKey() == "intenttopromotion") {
            viewpager.setCurrentItem(1, false);
            bottombar.showSecond();
        }
    }

    @Subscribe
    public void intentToClass(EventBusBundle bundle) {
        if (bundle.getKey() == "intenttoclass") {
            viewpager.setCurrentItem(2, false);
            bottombar.showThird();
        }
    }

    @Subscribe
    public void intentToBrand(EventBusBundle bundle) {
        if (bundle.getKey() == "intenttobrand") {
            viewpager.setCurrentItem(2, false);
            bottombar.showThird();
            // After moving to page 2, posts "intenttobrandz" so that other subscribers can react
            // to the brand request.
            EventBus.getDefault().post(new EventBusBundle("intenttobrandz", ""));
        }
    }

    /**
     * 解析用户数据
     */
    public void analysisUserInfo() {
        // When "islogin" is true and a "currentuser" JSON string is stored, it is parsed into a
        // UserInfo that becomes ConstantData.currentUser. If the user is logged in but no user
        // string is stored, the previous value stays. If the user is not logged in, the value is
        // cleared.
        Boolean isLogin = PrefersUtils.getBoolean("islogin");
        if (isLogin) {
            if (PrefersUtils.getString("currentuser") != null) {
                UserInfo userInfo = JSON.parseObject(PrefersUtils.getString("currentuser"), UserInfo.class);
                ConstantData.currentUser = userInfo;
            }
        } else {
            ConstantData.currentUser = null;
        }
    }

    /**
     * 退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t shows the toast. A second press at t+1500 finishes the
            // activity and ends the process. A second press at t+2500 instead restarts the window
            // from that moment and shows the toast again.
            if (!isExit) {
                ToastUrils.showMessage("再按一次退出程序");
                isExit = true;
                lastTime = System.currentTimeMillis();
            } else if (isExit && System.currentTimeMillis() - lastTime < 2000) {
                finish();
                System.exit(0);
            } else if (isExit && System.currentTimeMillis() - lastTime > 2000) {
                lastTime = System.currentTimeMillis();
                ToastUrils.showMessage("再按一次退出程序");
            }
            return false;
        }
        return false;
    }

    @Subscribe
    public void refreshShoppingNum(EventBusBundle bundle){
        // Fetches the count into the bottom bar again when another screen posts
        // FRESH_SHOPPING_NUM.
        if(bundle.getKey().equals("FRESH_SHOPPING_NUM")){
            if (MainPresenter.getInstance() == null) {
                MainPresenter.register(MainActivity.this);
            }
            MainPresenter.getInstance().getShoopinNum(bottombar);
        }
    }
}
