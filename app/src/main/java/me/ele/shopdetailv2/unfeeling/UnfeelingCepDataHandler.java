/*
 * Forwards JSON payloads sent through a local broadcast to the dynamic module's CEP channel. One
 * static receiver checks the intent and that the channel exists, reads a Serializable extra, and
 * posts it only when it is a fastjson JSONObject, logging failures instead of throwing.
 * registerReceiver5 must run before anything is delivered, and unregisterReceiver5 detaches the
 * same receiver.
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
import me.ele.wm.utils.ApiMonitorLogger;
import me.ele.wmdynamic.WMDynamicManager;

public class UnfeelingCepDataHandler {
    public static final String TAG = "WMUnfeelingCEPDataHandler";
    public static final String CEP_CHANNEL = "wm_cep_message_channel";
    public static final String CEP_DATA_EXTRA = "spdCepDataFromFoodChannel";
    public static final boolean DEBUG_ENABLED = false;

    /**
     * A single static instance, so unregisterReceiver5 removes exactly what registerReceiver5
     * added.
     */
    private static BroadcastReceiver cepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Bails out early when there is no action or no channel to post to, logging why
                // instead of dropping the message silently.
                if (intent == null || TextUtils.isEmpty(intent.getAction()) || WMDynamicManager.getWmcepChannel() == null) {
                    ApiMonitorLogger.logLogicException("WMUnfeelingCEPDataHandler UnfeelingPrefetch: onReceive not execute!", null);
                    return;
                }

                final String action = intent.getAction();

                final Serializable serializable;
                switch (action) {
                    case CEP_CHANNEL:
                        serializable = intent.getSerializableExtra(CEP_DATA_EXTRA);
                        // A missing extra or any type other than JSONObject is ignored without
                        // logging.
                        if (serializable != null && serializable instanceof JSONObject) {
                            final JSONObject jsonObject = (JSONObject) serializable;
                            // The channel is fetched again rather than reused from the earlier
                            // check, so it is tested at both points.
                            if (WMDynamicManager.getWmcepChannel() != null) {
                                WMDynamicManager.getWmcepChannel().postMessage(jsonObject);
                                ApiMonitorLogger.logInfo(TAG, "UnfeelingPrefetch sMsgCenterChannel.postMessage 来自美食频道数据发送至cep");
                            }
                        }
                }

            } catch (Exception e) {
                // Errors are reported, not rethrown, so a bad payload cannot escape onReceive.
                ApiMonitorLogger.reportLogicError("WMUnfeelingCEPDataHandler#UnfeelingPrefetch: onReceive", e);
            }
        }
    };
    /**
     * 注册监听美食频道发送过来的数据
     */
    public static void registerReceiver5() {
        try {
            ApiMonitorLogger.logInfo(TAG, "registerCepMessagereceiver UnfeelingPrefetch注册broadcast");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CEP_CHANNEL);

            // Removing first keeps repeated calls from registering the receiver twice, which would
            // post every message twice.
            LocalBroadcastManager.getInstance(BaseApplication.get())
                    .unregisterReceiver(cepReceiver);

            LocalBroadcastManager.getInstance(BaseApplication.get())
                    .registerReceiver(cepReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterReceiver5() {
        try {
            ApiMonitorLogger.logInfo(TAG, "unRegisterCepMessagereceiver UnfeelingPrefetch注销broadcast");
            // LocalBroadcastManager ignores a receiver that is not registered, so calling this
            // twice has no further effect.
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(cepReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
