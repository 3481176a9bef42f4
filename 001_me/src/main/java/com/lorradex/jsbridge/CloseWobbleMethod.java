/*
 * Answers the "close_wobble_observer" bridge call by asking the view to close its wobble observer
 * and reporting a JSON status. The reply is {"code":0,"codeMsg":"success"} only when AppConfig2
 * reports enabled for the app context and a view was given; otherwise it is code -1 with
 * "unavailable".
 */
package com.lorradex.jsbridge;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.init2.AppConfig2;
import com.lorradex.ohi.SSWebView;

import org.json.JSONObject;

@VersionInfo(values = {0, 1, 254, 521})
public class CloseWobbleMethod extends JsApiHandler2<JSONObject, JSONObject> {

    public SSWebView view;
    public String message;

    public static void register(JsBridge2 bridge, SSWebView view, String message) {
        bridge.registerHandler("close_wobble_observer", new CloseWobbleMethod(view, message));
    }

    @Override
    public JSONObject handle(JSONObject params, BridgeContext context) throws Exception {
        return closeWobble();
    }

    public CloseWobbleMethod(SSWebView view, String message) {
        this.view = view;
        this.message = message;
    }

    public JSONObject closeWobble() {
        JSONObject jsonObject = new JSONObject();
        // Any Throwable is swallowed, so the reply holds only the fields already put. The success
        // fields are put before closeWobbleObserver is called, so they are returned even if that
        // call throws.
        try {
            if (AppConfig2.getInstance().isEnabled(AppContext2.getContext())) {
                if (view != null) {
                    jsonObject.put("code", 0);
                    jsonObject.put("codeMsg", "success");
                    view.closeWobbleObserver();
                } else {
                    jsonObject.put("code", -1);
                    jsonObject.put("codeMsg", "unavailable");
                }
            } else {
                jsonObject.put("code", -1);
                jsonObject.put("codeMsg", "unavailable");
            }

        } catch (Throwable throwable) {
            /* no-op */
        }
        return jsonObject;
    }
}
