/*
 * Answers "getPlayTimeCurrent" with the player's current play time as {"currentTime": t}. The
 * player is held weakly, so once it has been collected the reply is an empty object instead.
 */
package com.lorradex.jsbridge;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.rewarded.AdCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@VersionInfo(values = {0, 1, 254, 216})
public class PlayTimeMethod extends JsApiHandler2<JSONObject, JSONObject> {

    public WeakReference<AdCallback> player;

    public static void register(JsBridge2 bridge, AdCallback player) {
        bridge.registerHandler("getPlayTimeCurrent", new PlayTimeMethod(player));
    }

    @Override
    public JSONObject handle(JSONObject params, BridgeContext context) throws Exception {
        JSONObject jsonObject = new JSONObject();

        // The weak referent is read twice and may be collected between the reads. In that case the
        // ternary below puts 0.
        if (player != null && player.get() != null) {
            AdCallback jzPlayer = player.get();
            jsonObject.put("currentTime", jzPlayer != null ? jzPlayer.getCurrentPlayTime() : 0);
        }
        return jsonObject;
    }

    public PlayTimeMethod(AdCallback player) {
        this.player = new WeakReference<>(player);
    }

}
