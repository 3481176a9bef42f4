// Stand-in for the traffic-attribution SDK's gateway client (com.taobao.flowcustoms.afc.request.mtop.MtopAdapter):
// only the members that the program calls. Its server is not here: every request fails at once.
package com.taobao.flowcustoms.afc.request.mtop;

import com.taobao.flowcustoms.afc.listener.MtopRequestListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MtopAdapter {
    /** The error code given to every request: the gateway server cannot be reached. */
    public static final String ERROR_NO_SERVER = "NO_SERVER";

    private static final MtopAdapter INSTANCE = new MtopAdapter();

    public static MtopAdapter getInstance() {
        return INSTANCE;
    }

    public void sendRequest(String api, String version, Map<String, String> data, boolean needLogin,
                            MtopRequestListener listener, Map<String, String> headers, int retryTimes) {
        if (listener == null) {
            return;
        }
        JSONObject error = new JSONObject();
        try {
            error.put("api", api);
            error.put("errorCode", ERROR_NO_SERVER);
        } catch (JSONException ignored) {
        }
        listener.onError(error, ERROR_NO_SERVER);
    }
}
