/*
 * Handles "openUrl" by routing to the url found in the event parameters. Each invocation is
 * logged, reported through SlsUtils and counted by CheckoutMonitorUtil before any check; then,
 * given a host context and a non-empty url, a RouteRequest is built for that context with the
 * optional params object and the source component's key attached, and dispatched.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.LeakWatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.ut.CheckoutMonitorUtil;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.router.RouteRequest;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

public class OpenUrlEventHandler3 extends EventHandler {
    public static final String EVENT_NAME = "openUrl";
    public static final String EVENT_KEY_URL = "url";
    public static final String EVENT_KEY_PARAMS = "params";
    public static final String TAG = "OpenUrlEventHandler3";
    /**
     * Shared OrderCache instance fetched when the handler is created.
     */
    protected OrderCache orderCache = OrderCache.getInstance();

    {
        LeakWatcher.watchObject(this);
    }


    @Override
    public boolean availableForEvent(String eventName) {
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName,
                       BaseModel2 baseModel2, JSONObject parameters) {
        WmLogger.log(TAG, "invoke eventName=" + eventName + " data=" + parameters);
        // The magexPlaceholder value from the parameters is passed as the second argument of the
        // report.
        SlsUtils.sls(eventName, parameters.getString("magexPlaceholder"), parameters);
        CheckoutMonitorUtil.openUrl();
        if (host != null && host.getContext() != null && parameters.containsKey(EVENT_KEY_URL)) {
            String url = parameters.getString(EVENT_KEY_URL);
            JSONObject pramsObject = null;
            // params is optional; when absent, null is passed on under dynamicOpenUrlParams.
            if (parameters.containsKey(EVENT_KEY_PARAMS)) {
                pramsObject = parameters.getJSONObject(EVENT_KEY_PARAMS);
            }
            // A url key holding null or an empty string opens nothing.
            if (StringUtils2.isNotEmpty(url)) {
                RouteRequest.Builder builder = RouteRequest.newBuilder(host.getContext(), url);
                builder.putParam("dynamicOpenUrlParams", pramsObject);
                builder.putParam("dynamicComponentKey", baseModel2.idmComponent.getKey());
                builder.dispatch();
            }
        }
    }
}
