/*
 * Declares the operations an event sink offers: state queries, counters, JSON export,
 * configuration, several track calls that return an int, and listener and handler registration.
 * DefaultEventSink implements each of them by forwarding to a static patch hook or by returning a
 * fixed default.
 */
package com.lorradex.ee;

import android.content.Context;
import android.util.SparseArray;

import com.pushsdk.device.DeviceIdentity;
import com.lorradex.autotest.AdInfo;
import com.lorradex.ng.ActionContext;
import com.lorradex.handler4.MessageHandler2;

import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

public interface EventSink {

    boolean isAllowed(AdInfo adInfo);

    void flush();

    boolean isReady();

    int getCount();

    int getCountFor(AdInfo appInfo);

    String getName();

    int getType();

    JSONObject toJson();

    long getTimestamp();

    void setConfig(ActionContext actionContext);

    /**
     * DefaultEventSink returns -1 for this call and the three track calls after it when no hook is
     * set.
     */
    int trackDelayed(Context context, long delay);

    int trackSession(Context context, AdInfo appInfo, Map<String,Object> properties);

    int trackWithConfig(Context context, ActionContext actionContext, Map<String,Object> properties);

    int trackPayload(ActionContext actionContext, Payload payload, String what, Map<String,Object> properties);

    int trackResult(MessageHandler2 mEventProcessor, boolean collapseOnly);

    int trackName(String name);

    void clear();

    void addListener(DeviceIdentity deviceId);

    void trackSessionAt(String s, AdInfo appInfo, long date);

    void setFlag(String s, boolean send_to_background);

    void setHandler(Function<SparseArray<Object>, Object> onEventSent);

    boolean isCodeMatch(String monitor, int message);
}
