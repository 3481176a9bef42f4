/*
 * Turns an event's fields into one custom user-tracking hit. It reads eventId, page, arg1 to arg3
 * and an args object from the IDMEvent carried by the event. Each string arg is evaluated against
 * the component's data with ExpressionUtils, and the hit is sent through the default UTAnalytics
 * tracker. Events without a non-negative eventId send nothing.
 */
package com.alibaba.android.ultron.event;

import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.utils.ExpressionUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class UserTrackSubscriber extends UltronBaseSubscriber {
    private static final String KEY_EVENTID = "eventId";
    private static final String KEY_PAGE = "page";
    private static final String KEY_ARGS = "args";
    private static final String KEY_ARG1 = "arg1";
    private static final String KEY_ARG2 = "arg2";
    private static final String KEY_ARG3 = "arg3";

    public UserTrackSubscriber() {
    }

    @Override
    protected void onHandleEvent(UltronEvent ultronEvent) {
        JSONObject eventFields = getIDMEvent().getFields();
        if (eventFields != null) {
            int eventId = -1;
            try {
                // A missing eventId makes getInteger return null, and unboxing that null throws.
                // The catch keeps eventId at -1, so the method returns below.
                eventId = eventFields.getInteger(KEY_EVENTID);
            } catch (Exception e) {

            }
            if (eventId < 0) {
                return;
            }
            String page = eventFields.getString(KEY_PAGE);
            String arg1 = eventFields.getString(KEY_ARG1);
            String arg2 = eventFields.getString(KEY_ARG2);
            String arg3 = eventFields.getString(KEY_ARG3);
            // arg2 and arg3 fall back to empty strings when missing or empty; arg1 is passed on as
            // read.
            if (TextUtils.isEmpty(arg2)) {
                arg2 = "";
            }
            if (TextUtils.isEmpty(arg3)) {
                arg3 = "";
            }
            JSONObject args = eventFields.getJSONObject(KEY_ARGS);

            Map<String, String> argMap = new HashMap<String, String>();
            if (args != null) {
                for (Map.Entry<String, Object> entry : args.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Only non-empty keys with String values are kept, and other values are
                    // skipped. The parsed result is turned into text with String.valueOf, so a
                    // null result becomes "null".
                    if (!TextUtils.isEmpty(key) && value instanceof String) {
                        Object paredValue =
                                ExpressionUtils.parseExpressionObj(mComponent.getData(), value);
                        argMap.put(key, String.valueOf(paredValue));
                    }
                }
            }
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(page,
                    eventId, arg1, arg2, arg3, argMap);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }


    }
}
