package com.belvodex.fastproduct.fastproduct.bussiness.main.ui;

import android.content.Intent;
import android.os.Handler;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    private boolean isFirst = false;//判断是不是第一次,默认不是第一次
    private final Handler handler = new Handler();//延时进入首页

    @Override
    public int setContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    public int setBackButton() {
        return 0;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {

    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void onProgrammerDo() {

    }

    @Override
    public void iniData() {
        // Shows the splash for 1200 ms, then opens MainActivity. finish() removes the splash, so
        // pressing back in the main screen does not return here. Leaving the splash first
        // cancels it in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //进入首页
                Intent it = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(it);
                finish();
            }
        }, 1200);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
