/*
 * Handles page messages whose data is a map by reading its "expo" and "namespace" entries as
 * strings, passing them to AdTracker.trackExposure when "expo" is non-empty, and logging success
 * or why it skipped. getStringValue turns any map entry into text, so missing or non-string values
 * cannot stop the handler.
 */
package me.ele.homepage.feeds.ad;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.homepage.utils.Log;
import me.ele.o2oads.AdTracker;

/**
 * 接收广告曝光消息并上报曝光
 */
public class AdExpoSubscriber implements MessageListener {
    /**
     * When support reports a handler for an id, each method hands its arguments to ipc$dispatch
     * and returns that instead of running its own body.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "AdExpoSubscriber";
    public static final String EVENT_NAME = "on-ad-expo";

    @Override
    public void onMessage(PageContext2 pageHost, Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43188")) {
            change.ipc$dispatch("43188", new Object[]{this, pageHost, message});
            return;
        }
        Object messageData = message.getData();
        // Non-map data, including null, is only logged; nothing is reported.
        if (messageData instanceof Map) {
            Map map = (Map) messageData;
            String data = getStringValue(map, "expo");
            String sceneName = getStringValue(map, "namespace");
            // A missing expo key yields "" and skips tracking, while an empty namespace is still
            // passed through.
            if (!TextUtils.isEmpty(data)) {
                AdTracker.trackExposure(data, sceneName);
                Log.i(TAG, "adExpo success, data = " + map.toString());
            } else {
                Log.i(TAG, "adExpo failed, expo empty,data = " + map.toString());
            }
        } else {
            Log.i(TAG, "adExpo failed, unknown data type ");
        }
    }

    public static String getStringValue(Map map, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43182")) {
            return (String) change.ipc$dispatch("43182", new Object[]{map, key});
        }
        // A null or empty map or an empty key all give "", never null; a non-string value such as
        // 42 becomes "42".
        if (map == null || map.size() == 0) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        Object objValue = map.get(key);
        if (objValue instanceof String) {
            return ((String) objValue);
        }
        return objValue != null ? objValue.toString() : "";
    }
}
