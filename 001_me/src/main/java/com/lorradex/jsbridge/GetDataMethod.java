/*
 * Serves the "getData" bridge call by passing the JSON fixed at registration, together with each
 * call's params, to DataHelper.resolve and returning its result.
 */
package com.lorradex.jsbridge;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.template2.DataHelper;

import org.json.JSONObject;

@VersionInfo(values = {0, 1, 254, 108})
public class GetDataMethod extends JsApiHandler2<JSONObject, JSONObject> {

    // Stored as passed rather than copied, and shared by every getData call on this handler.
    public JSONObject data;

    public GetDataMethod(JSONObject data) {
        this.data = data;
    }

    public static void register(JsBridge2 bridge, JSONObject data) {

        bridge.registerHandler("getData", new GetDataMethod(data));
    }

    @Override
    public JSONObject handle(JSONObject params, BridgeContext context) throws Exception {
        return DataHelper.resolve(data, params);
    }
}
