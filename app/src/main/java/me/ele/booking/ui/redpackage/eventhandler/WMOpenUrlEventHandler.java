/*
 * Handles "openUrl" by dispatching a router request for data.url from the host's context. It
 * passes data.params as "dynamicOpenUrlParams" and the firing component's key as
 * "dynamicComponentKey". WMRedpackageRouter lists both names in its @Params. Reporting and the
 * open-url monitor call run on every event; routing needs a host context and a non-empty url.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.LeakWatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.ut.CheckoutMonitorUtil;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.router.RouteRequest;
import me.ele.wm.utils.WmLogger;

public class WMOpenUrlEventHandler extends EventHandler {

    private static transient IpChange $ipChange;
    public static final String EVENT_NAME = "openUrl";
    private String TAG = WMOpenUrlEventHandler.class.getSimpleName();

    /**
     * Keys read from the event data: the target url and an optional params object.
     */
    public static final String EVENT_KEY_URL = "url";
    public static final String EVENT_KEY_PARAMS = "params";

    protected OrderCache orderCache;

    public WMOpenUrlEventHandler() {
        orderCache = OrderCache.getInstance();
        LeakWatcher.watchObject(this);

    }

    @Override
    public boolean availableForEvent(String eventName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31110")) {
            return ((Boolean) ipChange$.ipc$dispatch("31110", new Object[]{this, eventName})).booleanValue();
        }

        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject data) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31115")) {
            ipChange$.ipc$dispatch("31115", new Object[]{this, host, view, eventName, model, data});
            return;
        }

        CheckoutEventUtils.reportEvent(eventName, data);
        // Runs before the host check, so the monitor counts every open-url event, even those that
        // route nowhere.
        CheckoutMonitorUtil.openUrl();

        if (host == null || host.getContext() == null) {
            return;
        }

        // The whole payload is logged on each routed event.
        WmLogger.log(TAG, "invoke eventName=" + eventName + " data=" + data.toString());


        if (data.containsKey(EVENT_KEY_URL)) {
            String url = data.getString(EVENT_KEY_URL);
            // Stays null when the data has no params key; the null is still passed to the route.
            JSONObject params = null;
            if (data.containsKey(EVENT_KEY_PARAMS)) {
                params = data.getJSONObject(EVENT_KEY_PARAMS);
            }
            // A null or empty url dispatches nothing, with no error.
            if (StringUtils2.isNotEmpty(url)) {
                RouteRequest.Builder builder = RouteRequest.newBuilder(host.getContext(), url);
                builder.putParam("dynamicOpenUrlParams", params);
                // Needs a non-null model with an idmComponent so the opened page gets the key of
                // the component that fired the event.
                builder.appendParam("dynamicComponentKey", model.idmComponent.getKey());
                builder.dispatch();
            }
        }

    }
}
