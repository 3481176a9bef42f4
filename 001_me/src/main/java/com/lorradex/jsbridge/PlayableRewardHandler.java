/*
 * Registers a sendPlayableReward bridge handler that calls onPlayableReward on an AdCallback each
 * time the page invokes it, and answers with an empty JSON object. The callback is held only
 * through a WeakReference, so the handler does not keep it reachable. Once it is collected, calls
 * notify nobody but still return the result.
 */
package com.lorradex.jsbridge;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.rewarded.AdCallback;
import com.lorradex.annotation.VersionInfo;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@VersionInfo({0, 1, 254, 572})
public class PlayableRewardHandler extends JsApiHandler2<JSONObject, JSONObject> {

    public static void register(JsBridge2 bridge, AdCallback view) {
        if (!AndroidInstantRuntime.support($ipChange, "212637")) {
            bridge.registerHandler("sendPlayableReward", new PlayableRewardHandler(view));
        } else {
            final Object[] objArr = {bridge, view};
            $ipChange.ipc$dispatch("212637", objArr);
        }
    }

    public WeakReference<AdCallback> viewRef;

    public PlayableRewardHandler(AdCallback view) {
        viewRef = new WeakReference<>(view);
    }


    @Override
    public JSONObject handle(JSONObject input, BridgeContext context) throws Exception {
        if (!AndroidInstantRuntime.support($ipChange, "212652")) {
            JSONObject result = new JSONObject();
            if (viewRef != null && viewRef.get() != null) {
                // The referent is read again and null-checked here because it can be cleared
                // between the earlier get and this one.
                AdCallback view = viewRef.get();
                if (view != null) view.onPlayableReward();
            }
            return result;
        } else {
            final Object[] objArr = {this, input, context};
            return (JSONObject) $ipChange.ipc$dispatch("212652", objArr);
        }
    }

    private static transient IpChange $ipChange;
}
