package com.taobao.android.riverlogger.inspector;

import org.json.JSONObject;

/**
 * Gets the reply to a message posted through InspectorAPI, or each message of a subscription.
 */
public interface InspectorAPICallback {

    void invoke(JSONObject result);
}
