/*
 * Forwards home-feed payloads to other in-app components as local broadcasts. Each public send
 * method first checks a config switch, then passes the work to Coordinator.execute. There,
 * sendMessage wraps the payload with a type tag naming the feed event (initial list, rerank or
 * load-more) and broadcasts it on the wm_cep_message_channel action. Failures inside the task are
 * logged and never thrown to the caller.
 */
package me.ele.homepage.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.task.Coordinator;

import me.ele.android.lmagex.model.ApiResponse;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;

public class HomePageMessenger {

    private static final String TAG = "WMMessenger";

    /**
     * The nested holder class is loaded on the first getInstance call, so the single instance is
     * created lazily, and JVM class-initialization rules make that creation happen once.
     */
    private static class SingletonHolder {
        private static final HomePageMessenger INSTANCE = new HomePageMessenger();
    }
    public static HomePageMessenger getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private HomePageMessenger(){}

    public void sendHomePageData(String args){
        // The switch is read on the caller's thread before scheduling, so when it is off nothing
        // is queued at all.
        if(!HomeConfigManager.getInstance().isAllowSendWMMessage()){
            return;
        }
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendMessage(args, "Page_APP_Recommend_List_Get");
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", TAG, e, "sendHomePageData error");
                }
            }
        });

    }

    public void sendFeedsRerankData(String args){
        if(!HomeConfigManager.getInstance().isAllowSendWMMessage()){
            return;
        }
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendMessage(args, "Page_APP_Recommend_List_Rerank");
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", TAG, e, "sendFeedsRerankData error");
                }
            }
        });

    }

    public void sendFeedsLoadMoreData(ApiResponse response){
        if(!HomeConfigManager.getInstance().isAllowSendWMMessage()){
            return;
        }
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if(response != null){
                        // The whole response is serialized inside the task rather than by the
                        // caller; a null response only logs a warning and sends nothing.
                        String args = JSON.toJSONString(response);
                        sendMessage(args, "Page_APP_Recommend_List_LoadMore");
                    }else{
                        AppLogger.logWarn("HomePage", TAG, "sendFeedsLoadMoreData error");
                    }
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", TAG, e, "sendFeedsLoadMoreData error");
                }
            }
        });

    }


    private void sendMessage(String args, String type) throws Throwable {
        JSONObject jsonData = new JSONObject();
        jsonData.put("args", args);
        jsonData.put("type", type);
        jsonData.put("from", "home_channel");
        // Receivers match on this action and read the JSON object from the jsonData extra;
        // LocalBroadcastManager delivers it only to receivers registered in this app process.
        Intent intent = new Intent("wm_cep_message_channel");
        intent.putExtra("jsonData", jsonData);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }



}
