/*
 * Relays JSON payloads from local broadcasts with a fixed action into the WMDynamicManager CEP
 * channel. One static receiver is shared by both static methods. registerCepReceiver removes any
 * earlier registration before adding it again, and unregisterCepReceiver removes it. Payloads that
 * are absent or not JSONObject are dropped, and failures are logged instead of thrown.
 */
package me.ele.shopdetailv2.unfeeling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import me.ele.base.BaseApplication;
import me.ele.wm.utils.WmMonitorUtils;
import me.ele.wmdynamic.WMDynamicManager;

public class CepDataHandler {

    public static final String LOG_TAG = "WMUnfeelingCEPDataHandler";
    /* CEP消息广播的action */
    public static final String CEP_MESSAGE_CHANNEL = "wm_cep_message_channel";
    /* 传递广播的数据的key */
    public static final String CEP_DATA_EXTRA = "spdCepDataFromFoodChannel";

    public static final boolean ENABLED = false;

    /**
     * Static so both methods work on the same instance, which lets unregistering match what was
     * registered.
     */
    private static BroadcastReceiver cepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts with no intent, an empty action or no CEP channel yet are logged as
                // monitor errors and dropped before the payload is read.
                if (intent == null || TextUtils.isEmpty(intent.getAction()) || WMDynamicManager.getWmcepChannel() == null) {
                    WmMonitorUtils.logLogicMonitorError(LOG_TAG + " UnfeelingPrefetch: onReceive not execute!", null);
                    return;
                }

                String action = intent.getAction();
                switch (action) {
                    case CEP_MESSAGE_CHANNEL: {
                        Serializable noticeData = intent.getSerializableExtra(CEP_DATA_EXTRA);
                        // Only fastjson JSONObject payloads go on. Any other Serializable, such as
                        // a HashMap, is skipped without a log entry.
                        if (noticeData == null || !(noticeData instanceof JSONObject)) {
                            break;
                        }
                        JSONObject data = (JSONObject) noticeData;
                        if (WMDynamicManager.getWmcepChannel() != null) {
                            WMDynamicManager.getWmcepChannel().postMessage(data);
                            WmMonitorUtils.logInfo(LOG_TAG, "UnfeelingPrefetch sMsgCenterChannel.postMessage 来自美食频道数据发送至cep");
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                WmMonitorUtils.reportLogicError(LOG_TAG + "#UnfeelingPrefetch: onReceive", e);
            }
        }
    };


    /**
     * CEP data 订阅
     */
    public static void registerCepReceiver() {
        try {
            WmMonitorUtils.logInfo(LOG_TAG, "registerCepMessagereceiver UnfeelingPrefetch注册broadcast");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CEP_MESSAGE_CHANNEL);
            // Unregistering first keeps a single registration, so calling this twice does not
            // deliver each broadcast twice.
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(cepReceiver);
            LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(cepReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CEP data 反订阅
     */
    public static void unregisterCepReceiver() {
        try {
            WmMonitorUtils.logInfo(LOG_TAG, "unRegisterCepMessagereceiver UnfeelingPrefetch注销broadcast");
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(cepReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
