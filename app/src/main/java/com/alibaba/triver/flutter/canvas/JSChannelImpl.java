/*
 * Sends data from the canvas side back to JS. Call results go to a BridgeCallback passed in as the
 * context object. Events go through the EmbedFCanvasView, which is held by a weak reference so the
 * channel does not keep the view reachable.
 */
package com.alibaba.triver.flutter.canvas;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.flutter.canvas.misc.IJSChannel;
import com.alibaba.triver.flutter.canvas.util.FTinyLogUtils;

import java.lang.ref.WeakReference;

public class JSChannelImpl implements IJSChannel {
    private WeakReference<EmbedFCanvasView> mRef;

    public JSChannelImpl(WeakReference<EmbedFCanvasView> mRef) {
        this.mRef = mRef;
    }

    @Override
    public void sendResultToJs(JSONObject data, Object context) {
        // Null contexts and contexts that are not a BridgeCallback are dropped without a response.
        if(null == context || !(context instanceof BridgeCallback)) {
            return;
        }
        BridgeCallback callback = (BridgeCallback)context;
        callback.sendJSONResponse(data);
    }

    @Override
    public void sendEventToJs(String eventName, JSONObject data) {
        try {
            EmbedFCanvasView ref = mRef.get();
            // Once the view has been collected the event is dropped, and failures while sending
            // are only logged.
            if(null != ref) {
                ref.sendEvent(eventName, data, null);
            }
        } catch (Throwable e) {
            FTinyLogUtils.e("unexpected error when send event to JS.", e);
        }
    }
}
