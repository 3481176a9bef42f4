/*
 * Handles messages whose payload is a map. It reads the "expo" and "namespace" entries as strings
 * through getStringValue and passes them to AdTracker.trackExposure when the expo string is
 * non-empty. It then logs either success or why the payload was skipped.
 */
package me.ele.homepage.feeds.expo;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.homepage.utils.Log;
import me.ele.o2oads.AdTracker;

/**
 * Forwards ad exposure payloads to AdTracker and logs the outcome.
 */
public class AdExpoSubscriber implements MessageListener {

    public static final String TAG = "AdExpoSubscriber";
    private static transient IpChange $ipChange;

    public static final String EXPO_EVENT = "on-ad-expo";

    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        // When the runtime reports support for id 46222, the call goes to $ipChange with the same
        // arguments and the body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "46222")) {
            $ipChange.ipc$dispatch("46222", new Object[]{this, pageContext, message});
            return;
        }
        Object data = message.getPayload();
        if (data instanceof Map) {
            Map<String, Object> dataMap = (Map) data;
            String expo = getStringValue(dataMap, "expo");
            String alias = getStringValue(dataMap, "namespace");
            // An empty or absent expo value skips tracking, while an empty alias is still passed
            // through as is.
            if (!TextUtils.isEmpty(expo)) {
                AdTracker.trackExposure(expo, alias);
                Log.i(TAG, "adExpo success, data = " + dataMap.toString());
            } else {
                Log.i(TAG, "adExpo failed, expo empty,data = " + dataMap.toString());
            }
        } else {
            Log.i(TAG, "adExpo failed, unknown data type ");
        }
    }


    public static String getStringValue(Map map, String key) {
        if (AndroidInstantRuntime.support($ipChange, "46212")) {
            return (String) $ipChange.ipc$dispatch("46212", new Object[]{map, key});
        }
        String stringValue = "";
        // A null or empty map, or an empty key, yields the empty string without any lookup.
        if (map == null || map.size() == 0) {
            return stringValue;
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Example: an Integer 5 comes back as "5", and a missing key gives the empty string.
        Object value = map.get(key);
        if (value instanceof String) {
            return (String) value;
        } else if (value != null) {
            return value.toString();
        } else {
            return stringValue;
        }
    }

}
