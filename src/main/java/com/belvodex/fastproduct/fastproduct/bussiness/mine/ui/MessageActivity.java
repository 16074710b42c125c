/*
 * Shows the user's messages in two tabs, unread and read, in a RecyclerView that loads further
 * pages as the user scrolls to the bottom. All loading goes through
 * MinePresenter.getInstance().getInfoList, which receives a status flag ("0" for the unread tab,
 * "1" for read), the list view, the page number and the shared allMessages list. The presenter and
 * the EventBus subscription are tied to registerPresenter and unRegisterPresenter, and each load
 * site registers the presenter again if its static instance is null. iniData requests the first
 * page of unread messages.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.mine.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.bean.Messagez;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.presenter.MinePresenter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表界面
 */
public class MessageActivity extends BaseActivity {
    private TabLayout tablayout_message;
    private RecyclerView rv_show_message;
    /**
     * 1-based number of the last page requested; reset to 1 on every tab switch and advanced by
     * the scroll listener.
     */
    private int pageIndex =1;
    private List<Messagez> allMessages;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 1 means the unread tab, which sends "0", and 2 means the read tab, which sends "1"; the
     * scroll listener uses it to keep paging whichever tab is showing.
     */
    private int currentTab = 1;
    @Override
    public int setContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_message;
    }

    @Override
    public void registerPresenter() {
        EventBus.getDefault().register(this);
        MinePresenter.register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
        MinePresenter.unRegister();
    }

    @Override
    public void iniView() {
        // Created before any request, since the same list is handed to every getInfoList call.
        allMessages = new ArrayList<Messagez>();
        tablayout_message = (TabLayout) findViewById(R.id.tablayout_message);
        rv_show_message = (RecyclerView) findViewById(R.id.rv_show_message);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_show_message.setLayoutManager(linearLayoutManager);
        /*设置滑动监听，让rv到了底部就，再去请求一页*/
        rv_show_message.addOnScrollListener(onScrollListener);
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent intent) {

    }

    @Override
    public void onProgrammerDo() {

    }

    @Override
    public void iniData() {
        iniTabLayout();
        // The presenter is a static instance; when none is present this activity registers one, so
        // getInstance() below does not return null.
        if (MinePresenter.getInstance() ==  null) {
            MinePresenter.register(this);
        }
        MinePresenter.getInstance().getInfoList("0",rv_show_message,pageIndex,allMessages);
    }
    public void iniTabLayout(){
        // The tabs are added before the listener is set, so adding them does not go through
        // onTabSelected; the first unread load comes from iniData instead.
        tablayout_message.setTabMode(TabLayout.MODE_FIXED);
        tablayout_message.addTab(tablayout_message.newTab().setText("未读"));
        tablayout_message.addTab(tablayout_message.newTab().setText("已读"));
        tablayout_message.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position= tab.getPosition();
                switch (position){
                    case 0:
                        // Each selection restarts paging from page 1 with the chosen tab's flag.
                        currentTab =1;
                        pageIndex = 1;
                        if (MinePresenter.getInstance() ==  null) {
                            MinePresenter.register(MessageActivity.this);
                        }
                        MinePresenter.getInstance().getInfoList("0",rv_show_message,pageIndex,allMessages);
                        break;
                    case 1:
                        currentTab =2;
                        pageIndex = 1;
                        if (MinePresenter.getInstance() ==  null) {
                            MinePresenter.register(MessageActivity.this);
                        }
                        MinePresenter.getInstance().getInfoList("1",rv_show_message,pageIndex,allMessages);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
        /*rv滑动监听*/
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acts only once scrolling has settled and the last visible row is the final item in
            // the list.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止
                int lastVisiablePosition = linearLayoutManager.findLastVisibleItemPosition();
                if (lastVisiablePosition >= linearLayoutManager.getItemCount() -1) {//已经到了底部
                    // A further page is requested only while every loaded page was full, that is,
                    // when the item count equals pageIndex*10. For example, pageIndex 2 with 20
                    // items asks for page 3; with 15 items the last page was partial, so nothing
                    // more is requested.
                    if (linearLayoutManager.getItemCount() == pageIndex*10) {
                        pageIndex++;
                        if(currentTab == 1){
                            MinePresenter.getInstance().getInfoList("0",rv_show_message,pageIndex,allMessages);
                        }else {
                            MinePresenter.getInstance().getInfoList("1",rv_show_message,pageIndex,allMessages);
                        }
                    }
                }
            }
        }
    };
    /*收到刷新消息通知时，确保presenter已注册*/
    @Subscribe
    public void updateMessageList(EventBusBundle eventBusBundle) {
        // The event is posted by MessageDetialActivity when a message is opened. This handler only
        // makes sure the presenter is registered and does not reload the list itself.
        if (eventBusBundle.getKey().equals("notifymessage")) {
            DebugLog.i("zzz", "--刷新消息列表--");
            if (MinePresenter.getInstance() ==  null) {
                MinePresenter.register(MessageActivity.this);
            }
        }
    }
}
