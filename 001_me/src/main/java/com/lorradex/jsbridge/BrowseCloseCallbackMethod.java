/*
 * Relays the page's "onClickBrowseCloseCallback" calls to the BrowseCallback last passed to
 * setCallback. Each bridge-made instance holds its player weakly, while the callback reference is
 * static and shared by all instances. A call with no params, or without a readable remainTime, is
 * reported as a close; otherwise the remaining time is passed on.
 */
package com.lorradex.jsbridge;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsBridge2;
import com.lorradex.euy.JsCallbackMethod;
import com.lorradex.rewarded.AdCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@VersionInfo(values = {0, 1, 254, 78})
public final class BrowseCloseCallbackMethod extends JsCallbackMethod<JSONObject, JSONObject> {

    // Held weakly, so the caller must keep its own strong reference to the callback or calls are
    // silently dropped.
    public static WeakReference<BrowseCallback> callbackRef;

    public WeakReference<AdCallback> playerRef;

    public static void register(JsBridge2 bridge, final AdCallback player) {
        bridge.registerMethod("onClickBrowseCloseCallback", new Factory2() {
            @Override
            public JsCallbackMethod create() {
                return new BrowseCloseCallbackMethod(player);
            }
        });
    }

    private BrowseCloseCallbackMethod(AdCallback player) {
        this.playerRef = new WeakReference<>(player);
    }

    @Override
    public void invoke(JSONObject params, BridgeContext context) throws Exception {
        BrowseCallback callback = null;
        if (callbackRef != null) {
            callback = callbackRef.get();
        }
        if (playerRef == null || params == null) {
            if (callback != null) {
                callback.onClose();
            }
            return;
        }

        // Integer.MIN_VALUE marks a missing value: {"remainTime":5} leads to onRemainTime(5),
        // while {} or a non-numeric value leads to onClose.
        int remainTime = params.optInt("remainTime", Integer.MIN_VALUE);
        if (remainTime == Integer.MIN_VALUE) {
            if (callback != null) {
                callback.onClose();
            }
            return;
        }

        if (callback != null) {
            callback.onRemainTime(remainTime);
        }
    }

    public static void setCallback(BrowseCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void release() {

    }

    public interface BrowseCallback {

        void onClose();

        void onRemainTime(int remainTime);
    }
}
