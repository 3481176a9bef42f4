/*
 * Listens for page messages that carry ad exposure data and passes them on to AdTracker. onMessage
 * expects the message data to be a Map and reads its "expo" and "namespace" entries through
 * getStringValue. It reports an exposure only when "expo" is non-empty. Each outcome, success or
 * either failure, is logged through EdgeHomeReporter together with the map contents.
 */
package me.ele.homepage.feeds.adexpo;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.o2oads.AdTracker;

public class AdExpoSubscriber implements MessageListener {

    public static final String TAG = "AdExpoSubscriber";
    public static final String EVENT_NAME = "on-ad-expo";
    private static transient IpChange $ipChange

    ;

    static {
        ReportUtil.addClassCallTime(-910883434);
        ReportUtil.addClassCallTime(1666431067);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMessage(PageContext2 context, Message2 message) {
        IpChange change = $ipChange;
        // When a replacement implementation is registered for this method, the call is handed to
        // it and the body below is skipped.
        if (AndroidInstantRuntime.support(change,"8538")) {
            change.ipc$dispatch("8538",new Object[]{this,context,message});
            return;
        }
        Object data = message.getData();
        if (data instanceof Map) {
            Map map = (Map) data;
            String expo = getStringValue(map, "expo");
            String namespace = getStringValue(map, "namespace");

            // A missing or null "expo" entry comes back from getStringValue as "", so it lands in
            // the failure branch. An empty namespace is still passed through.
            if (!TextUtils.isEmpty(expo)) {
                AdTracker.trackExposure(expo, namespace);
                EdgeHomeReporter.logInfo(TAG, "adExpo success, data = " + map.toString());
            } else {
                EdgeHomeReporter.logInfo(TAG, "adExpo failed, expo empty,data = " + map.toString());
            }
        } else {
            EdgeHomeReporter.logInfo(TAG, "adExpo failed, unknown data type ");
        }
    }

    public static String getStringValue(Map attrs, String keyName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"8532")) {
            return (String) change.ipc$dispatch("8532",new Object[]{attrs,keyName});
        }
        String value = "";
        // A null or empty map and an empty key name all return "" rather than null, so callers can
        // test the result with TextUtils.isEmpty alone.
        if (attrs == null || attrs.size() == 0) {
            return value;
        }

        if (TextUtils.isEmpty(keyName)) {
            return "";
        }
        Object obj = attrs.get(keyName);
        if (obj instanceof String) {
            value = (String) obj;
        } else if (obj != null) {
            value = obj.toString();
        }

        return value;
    }

}
