/*
 * Adds per-service data subscriptions to the WindVane ACCS bridge. "registOnData" stores the page
 * callback in a static map keyed by serviceId, "unRegistOnData" removes it, and other actions go
 * to WVACCS. A listener added in initialize takes event 5001 from WVEventService and forwards its
 * payload to the callback registered for that serviceId. onDestroy removes the listener and
 * empties the map.
 */
package me.ele.component.webcontainer.plugin;

import android.content.Context;
import android.taobao.windvane.extra.jsbridge.WVACCS;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EleWVACCS extends WVACCS {
    /**
     * The map is static, so every instance shares it. It keeps one callback per serviceId, a later
     * registration replaces an earlier one, and onDestroy of any instance clears them all.
     */
    private static final ConcurrentHashMap<String, WVCallBackContext> CALLBACKS = new ConcurrentHashMap<>();
    WVEventListener eventListener = new WVEventListener() {
        @Override
        public WVEventResult onEvent(int id, WVEventContext event, Object... args) {
            if (id == 5001) {
                // args[0] is taken as the serviceId and args[1] as raw bytes, decoded with the
                // platform default charset.
                String serviceId = (String)args[0];
                String data = new String((byte[]) args[1]);

                WVCallBackContext callback = CALLBACKS.get(serviceId);
                // Data for a serviceId with no callback is dropped. A callback stays registered
                // after use, so every later event for that id reaches it again.
                if (callback != null) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("eventName", "WV.Event.ACCS.OnData");
                        jo.put("serviceId", serviceId);
                        jo.put("resultData", data);
                        String msg = jo.toString();
                        WVResult result = WVResult.RET_SUCCESS;
                        result.addData("data", jo);
                        callback.success(result);
                        if (TaoLog.getLogStatus()) {
                            TaoLog.i("ACCS", msg);
                        }
                    } catch (Throwable throwable) {

                    }
                }
            }
            return null;
        }
    };

    @Override
    public void initialize(Context context, IWVWebView webView) {
        super.initialize(context, webView);
        WVEventService.getInstance().addEventListener(eventListener);
    }

    @Override
    public boolean execute(String action, String paramsStr, WVCallBackContext callback) {
        if ("registOnData".equals(action)) {
            // A missing serviceId key yields "" from optString, and unparseable params yield null.
            // Both fail the emptiness check and get HY_PARAM_ERR.
            String serviceId = getServiceId(paramsStr);
            if (!TextUtils.isEmpty(serviceId)) {
                CALLBACKS.put(serviceId, callback);
            } else {
                callback.error(new WVResult("HY_PARAM_ERR"));
            }
            // Registration sends no success reply; the stored callback is answered only when data
            // arrives.
            return true;
        } else if ("unRegistOnData".equals(action)) {
            String serviceId = getServiceId(paramsStr);
            if (!TextUtils.isEmpty(serviceId)) {
                CALLBACKS.remove(serviceId);
            } else {
                callback.error(new WVResult("HY_PARAM_ERR"));
            }
            return true;
        }
        return super.execute(action, paramsStr, callback);
    }

    private String getServiceId(String paramsStr) {
        String serviceId = null;
        try {
            JSONObject params = new JSONObject(paramsStr);
            serviceId = params.optString("serviceId", "");
        } catch (JSONException e) {
            // ignore it
        }
        return serviceId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CALLBACKS.clear();
        WVEventService.getInstance().removeEventListener(eventListener);
    }
}
