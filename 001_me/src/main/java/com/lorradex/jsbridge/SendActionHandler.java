/*
 * Registers a sendAction bridge handler that records each JSON payload the page sends. Payloads
 * are keyed by the action name taken from AdInfo at registration. They accumulate in a JSONArray
 * kept in ViewTracker's cache under that name and slot 1, and each call answers with code 0. The
 * input itself is never inspected.
 */
package com.lorradex.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.autotest.AdInfo;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.mediaplayer.ViewTracker;
import com.lorradex.annotation.VersionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo({0, 1, 254, 1569})
public class SendActionHandler extends JsApiHandler2<JSONObject, JSONObject> {
    // This is the cache key, fixed at construction, so handlers built with the same name write to
    // the same cached entry.
    public final String actionName;

    public SendActionHandler(String actionName) {
        this.actionName = actionName;
    }

    public static void register(JsBridge2 bridge, AdInfo adInfo) {
        if (!AndroidInstantRuntime.support($ipChange, "212687")) {
            bridge.registerHandler("sendAction", new SendActionHandler(adInfo.getActionName()));
        } else {
            final Object[] objArr = {bridge, adInfo};
            $ipChange.ipc$dispatch("212687", objArr);
        }
    }

    @Nullable
    @Override
    public JSONObject handle(@NonNull JSONObject input, @NonNull BridgeContext context) throws Exception {
        if (!AndroidInstantRuntime.support($ipChange, "212701")) {
            JSONObject result = new JSONObject();
            // Append the payload to the array cached under the action name, creating it if absent
            Object o = ViewTracker.getCachedObject(actionName, 1);
            // Anything other than a JSONArray, including nothing cached, is replaced with a new
            // one-element array. For example, a first call stores [a] and a second call appends to
            // make it [a, b].
            if (o instanceof JSONArray) {
                ((JSONArray) o).put(input);
            } else {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(input);
                ViewTracker.putCachedObject(actionName, 1, jsonArray);
            }
            // The code is 0 whether the array was created or appended to.
            result.put("code", 0);
            return result;
        } else {
            final Object[] objArr = {this, input, context};
            return (JSONObject) $ipChange.ipc$dispatch("212701", objArr);
        }
    }

    private static transient IpChange $ipChange;
}
