/*
 * A started service that runs one background thread, which asks the server every 60 seconds for
 * the number of new messages for the logged-in user. Each poll sends the current user's id and
 * ConstantData.lasttime. A successful reply replaces lasttime with the server's time, so the next
 * poll starts from that point. A positive count raises a notification that opens MessageActivity.
 * onStart creates the thread at most once, and onDestroy interrupts it to end polling.
 */
package com.belvodex.fastproduct.fastproduct.commons.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.ui.MessageActivity;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantData;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;
import com.belvodex.fastproduct.fastproduct.commons.utils.OkhttpUtils;
import com.belvodex.fastproduct.fastproduct.commons.utils.PrefersUtils;

import java.io.IOException;

/**
 * Description: 利用service获取轮询获取服务器的新消息数量
 */

public class PushService extends Service {

    private static String TAG="PushService";//标志
    private Handler handler;
    private String time="";
    private static String newOrderNum;
    private int oldOrderNum=0;
    private Thread showThread;//轮询线程，服务停止时结束

    @Override
    public void onCreate() {
        super.onCreate();
        handler=new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through start requests.
        Log.i(TAG,"---onBind---");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG,"---onStartCommand---");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.i(TAG,"---onStart---");
        super.onStart(intent, startId);
        // The base onStartCommand calls onStart on every start request; only the first one opens
        // the polling thread.
        startShowThread();
    }

    @Override
    public void onDestroy() {
        // The thread is null if no start request ever arrived, in which case there is nothing to
        // stop.
        if (showThread!=null){
            // If the interrupt lands while the loop is not sleeping, the interrupted status stays
            // set, so the next Thread.sleep throws at once and the loop still returns.
            showThread.interrupt();
        }
        super.onDestroy();
    }

    private void startShowThread() {
        if (showThread!=null){//已在轮询
            return;
        }
        showThread=new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG,"---获取服务器数据---");
                // Polls every 60 seconds until onDestroy interrupts the thread.
                while(true){
                    if (isNetworkConnected(getApplicationContext())){
                        //如果登录用户存在
                        if (PrefersUtils.getBoolean("islogin")){
                            // A login flag without a loaded user skips the request for this round;
                            // the loop still sleeps and checks again a minute later.
                            if (ConstantData.currentUser!=null) {
                                String clerkid = ConstantData.currentUser.getId();
                                // lasttime is read here on the polling thread and written by the
                                // response callback, so each request carries the time from the
                                // last successful reply.
                                getPushInfo(clerkid,ConstantData.lasttime);
                            }
                            Log.i(TAG,"---当前线程Thread---"+Thread.currentThread());
                        }
                    }
                    try {
                        // Waits 60 seconds whether or not a request was sent. An interrupt means
                        // the service stopped, so the loop ends.
                        Thread.sleep(60*1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        showThread.start();
    }

    /**
     * 1.判断有无网络.
     * @param context
     * @return　true 有网, false 没有网络.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network yields null, which counts as offline; a network that is still
        // connecting counts as online, so a request may go out before the link is fully up.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * 2.获取服务器数据
     */
    public void getPushInfo(String clerkid,String lasttime){
        String url = ConstantUrl.getPushInfo(clerkid, lasttime);
        OkhttpUtils.getInstance().AsynGet(url, new OkhttpUtils.RequestCallback() {
            // Failures and errors are ignored, and lasttime stays unchanged, so the next poll asks
            // again from the same point.
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String json) throws IOException {
                Push push = JSON.parseObject(json, Push.class);
                ConstantData.lasttime = push.getTime();
                // A count of 0 or less only advances lasttime; a reply with count 3 posts a notice
                // whose text reports 3 messages.
                if (push.getNum()>0){
                    showNotification(getApplicationContext(),1,push.getNum());
                }
            }

            @Override
            public void onError() throws IOException {

            }
        });
    }

    /**
     * 3.显示私信的通知栏
     * @param appContext
     * @param flag
     */
    public static void showNotification(Context appContext, int flag,int num) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        builder.setSmallIcon(R.drawable.icon_backarrow);//设置应用图标，必须要
        builder.setContentTitle("您有新消息");
        builder.setContentText("您有"+num+"个新消息");
        builder.setDefaults(Notification.DEFAULT_ALL);//设置手机响铃、闪灯、震动
        Intent notificationIntent = new Intent(appContext,MessageActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every notice and
        // updates it in place instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL is added to the flags the builder set, such as the lights flag.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//设置点击后消失，也需要设置点击事件
        // The flag parameter is used as the notification id, and the poll always passes 1, so each
        // new notice replaces the one already shown instead of stacking.
        manager.notify(flag, notification);

    }
}
