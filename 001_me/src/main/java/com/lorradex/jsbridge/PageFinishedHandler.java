/*
 * Forwards a page's "pageFinished" call to AdCallback.onPageFinished, ignoring the request
 * payload. It always answers with an empty JSON object. register builds the handler and binds it
 * under that name on the given bridge.
 */
package com.lorradex.jsbridge;

import androidx.annotation.Nullable;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.rewarded.AdCallback;

import org.json.JSONObject;

@VersionInfo(ids = {0, 1, 254, 794})
public class PageFinishedHandler  extends JsApiHandler2<JSONObject, JSONObject> {

    public final AdCallback listener;

    public PageFinishedHandler(
            AdCallback listener
    ) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public JSONObject handle(
            JSONObject data,
            BridgeContext ctx
    ) throws Exception {

        JSONObject o = new JSONObject();

        // A null listener is tolerated, and the call still returns the empty reply.
        if (listener != null) {
            listener.onPageFinished();
        }
        return o;
    }

    /**
     * 注册 pageFinished Handler
     */
    public static void register(
            JsBridge2 bridge,
            AdCallback listener
    ) {
        bridge.registerHandler(
                "pageFinished",
                new PageFinishedHandler(listener)
        );
    }
}
