/*
 * Handles the "openUrl" event by routing to a URL taken from the view's original default params
 * or, failing that, from the event params. Before dispatch, onEvent stores the event's component
 * key in a static field that GeneralMistNotificationManager reads. It also fills the route request
 * with the optional "params" and "extraParams" objects, the component key and the string given at
 * construction, all under names starting with "dynamic". A missing host context or an empty URL
 * only logs a warning.
 */
package me.ele.echeckout.ultronage.biz.openurl;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.router.RouteRequest;

public class OpenUrlEventHandler extends AlscTradeEventHandler {
    private static transient IpChange $ipChange;

    public static final String OPEN_URL_EVENT = "openUrl";

    // parameter
    public static final String URL_KEY = "url";
    public static final String PARAMS_KEY = "params";
    public static final String EXTRA_PARAMS_KEY = "extraParams"; // 此处extra params会传递至目标页面，key以dynamic开头

    private static final String TAG = "OpenUrlEventHandler";
    private final String nativeExtraParams;
    /**
     * Shared by all instances; each dispatched openUrl event overwrites it, and it stays null
     * until the first one.
     */
    private static String lastComponentKey;

    public OpenUrlEventHandler(@NonNull CheckoutPage page, String nativeExtraParams) {
        super(page);
        this.nativeExtraParams = nativeExtraParams;
    }

    @Override
    protected String getEventName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41880")) {
            IpChange ipc = change;
            return (String) ipc.ipc$dispatch("41880", new Object[]{this});
        }
        return OPEN_URL_EVENT;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost hostView, View view, String eventName, BaseModel2 baseModel2, JSONObject params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41891")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("41891", new Object[]{this, hostView, view, eventName, baseModel2, params});
            return;
        }
        // The host context is needed to build the route request, so nothing is resolved without
        // it.
        if (hostView == null || hostView.getContext() == null) {
            this.logW_r("onEvent error context is null contextProvider=" + hostView);
            return;
        }
        String url = this.resolveUrl(view, params);
        if (StringUtils2.isNotEmpty(url)) {
            JSONObject openUrlParams = null;
            // When "params" is absent, openUrlParams stays null and is still put under
            // "dynamicOpenUrlParams".
            if (params.containsKey(OpenUrlEventHandler.PARAMS_KEY)) {
                openUrlParams = JsonUtils2.getJsonObject(params, OpenUrlEventHandler.PARAMS_KEY);
            }
            // Recorded before the route is built and dispatched;
            // GeneralMistNotificationManager.onEvent reads it to tag its broadcasts.
            lastComponentKey = baseModel2.idmComponent.getKey();
            RouteRequest.Builder routeRequestBuilder = RouteRequest.newBuilder(hostView.getContext(), url);
            routeRequestBuilder.putParam("dynamicOpenUrlParams", openUrlParams);
            routeRequestBuilder.appendParam("dynamicComponentKey", baseModel2.idmComponent.getKey());
            if (params.containsKey(OpenUrlEventHandler.EXTRA_PARAMS_KEY)) {
                routeRequestBuilder.putParam("dynamicOpenUrlExtraParams", JsonUtils2.getJsonObject(params, OpenUrlEventHandler.EXTRA_PARAMS_KEY));
            }
            // The constructor string is attached only when it is non-empty.
            if (!TextUtils.isEmpty(this.nativeExtraParams)) {
                routeRequestBuilder.appendParam("dynamicNativeExtraParams", this.nativeExtraParams);
            }
            routeRequestBuilder.dispatch();
        } else {
            this.logW_r("onEvent error url is empty");
        }
    }

    public static String getLastComponentKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41883")) {
            IpChange ipc = change;
            return (String) ipc.ipc$dispatch("41883", new Object[0]);
        }
        return lastComponentKey;
    }

    /**
     * The view tag has precedence: tag {url:"a"} with params {url:"b"} gives "a"; a tag without
     * "url" gives "b"; with neither, the result is null.
     */
    String resolveUrl(View view, JSONObject eventParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41887")) {
            IpChange ipc = change;
            return (String) ipc.ipc$dispatch("41887", new Object[]{this, view, eventParams});
        } else {
            String url = null;
            Object original;
            // The tag counts only if it is a JSONObject that contains "url"; any other tag value
            // is ignored.
            if (view != null && (original = view.getTag(R.id.tag_magex2_original_default_params)) instanceof JSONObject && ((JSONObject) original).containsKey(URL_KEY)) {
                url = JsonUtils2.getString((JSONObject) original, URL_KEY);
                CheckoutLogger.log("OpenUrlEventHandler", "param url from view tag_magex2_original_default_params, url=" + url);
            }

            // The event params are consulted only when the tag gave no URL or an empty one.
            if (StringUtils2.isEmpty(url) && eventParams != null && eventParams.containsKey(URL_KEY)) {
                url = JsonUtils2.getString(eventParams, URL_KEY);
            }

            return url;
        }
    }
}
