/*
 * Hosts the activity_more layout with no views, clicks, intent or data handling. Its only work is
 * binding MinePresenter to itself and releasing it through the BaseActivity hooks.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.mine.ui;

import android.content.Intent;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.presenter.MinePresenter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;

public class MoreActivity extends BaseActivity {

    @Override
    public int setContentViewId() {
        return R.layout.activity_more;
    }

    @Override
    public int setBackButton() {
        return 0;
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

    }

    @Override
    public void registerPresenter() {
        MinePresenter.register(this);
    }

    /**
     * Releases the shared presenter, so MineFragment finds getInstance null afterwards and
     * registers it again.
     */
    @Override
    public void unRegisterPresenter() {
        MinePresenter.unRegister();
    }
}
