/*
 * Handles "rewardPlayAgain" from page script by calling onPlayAgain on an AdCallback held only
 * through a weak reference built in the constructor. The reply is always an empty JSON object,
 * whether or not the callback was reached.
 */
package com.lorradex.jsbridge;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.rewarded.AdCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@VersionInfo(ids = {0, 1, 254, 891})
public class RewardPlayAgainHandler extends JsApiHandler2<JSONObject, JSONObject> {

    // Because the callback is wrapped weakly, it must stay strongly referenced elsewhere; once it
    // has been collected, requests silently do nothing.
    public WeakReference<AdCallback> rewardListenerRef;

    /**
     * 注册 rewardPlayAgain Handler
     */
    public static void register(JsBridge2 bridge, AdCallback adCallback) {

        bridge.registerHandler(
                "rewardPlayAgain",
                new RewardPlayAgainHandler(adCallback)
        );
    }
/**
 * 通知回调重新播放
 */
    @Override
    public JSONObject handle(JSONObject data, BridgeContext ctx) throws Exception {
        JSONObject o = new JSONObject();
        if(rewardListenerRef==null || rewardListenerRef.get()==null){
            return o;
        }
        // Copying the referent into a local keeps it strongly reachable while onPlayAgain runs.
        AdCallback rewardListener = rewardListenerRef.get();
       if(rewardListener==null){
           return o;
       }

        rewardListener.onPlayAgain();
        return o;
    }

    public RewardPlayAgainHandler(AdCallback adCallback) {
        this.rewardListenerRef = new  WeakReference<>(adCallback);
    }
}
