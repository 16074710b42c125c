/*
 * Displays one message's title and body, fetched by its "messageid" extra through
 * ConstantUrl.getMessageDetial and the OkhttpUtils singleton, with the response parsed by fastjson
 * into MessageDetial. Opening the screen posts a "notifymessage" EventBus event, which
 * MessageActivity receives.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.mine.ui;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.bean.MessageDetial;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class MessageDetialActivity extends BaseActivity {
    private TextView tv_title_messagedetial,tv_detial_messagedetial;
    @Override
    public int setContentViewId() {
        return R.layout.activity_messagedetial;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_messagedetial;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        // Posted as soon as the views are being set up, whether or not a message id arrives.
        // MessageActivity's handler checks only the key, so the empty second value goes unused
        // there.
        EventBus.getDefault().post(new EventBusBundle("notifymessage",""));
        tv_title_messagedetial = (TextView) findViewById(R.id.tv_title_messagedetial);
        tv_detial_messagedetial = (TextView) findViewById(R.id.tv_detial_messagedetial);
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent intent) {
        // Without a message id, no request is made and both views stay as inflated.
        if(intent.getStringExtra("messageid")!=null){
            String messageid = intent.getStringExtra("messageid");
            iniMessage(messageid);
        }
    }

    @Override
    public void onProgrammerDo() {

    }

    @Override
    public void iniData() {

    }
    public void iniMessage(String msgId){
        String url = ConstantUrl.getMessageDetial(msgId);
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException {
                // A null parse result leaves both views untouched. onFail and onError ignore
                // failures, so the screen simply stays unfilled when the request does not succeed.
                MessageDetial messageDetial = JSON.parseObject(data,MessageDetial.class);
                if(messageDetial!=null){
                    tv_title_messagedetial.setText(messageDetial.getTitle());
                    tv_detial_messagedetial.setText(messageDetial.getContent());
                }
            }

            @Override
            public void onError() throws IOException {

            }
        });
    }
}
