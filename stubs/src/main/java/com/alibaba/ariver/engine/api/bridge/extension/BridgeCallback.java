// Stand-in for the mini-app engine's JS bridge API (com.alibaba.ariver.engine.api.bridge.extension): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

/** Where a JS API handler sends its answer; keep asks to send more answers later. */
public interface BridgeCallback {
    void sendJSONResponse(JSONObject response);

    void sendJSONResponse(JSONObject response, boolean keep);

    void sendBridgeResponse(BridgeResponse response);
}
