/*
 * Handles "openUrl" events by routing to a URL through the app router. The request carries the
 * event's business params, the source component key and optional extra params. The URL comes first
 * from a JSON tag on the triggering view, and otherwise from the event params. Each dispatch also
 * records the component key in a static field, which MistNotificationManager reads to label web
 * messages. That value is therefore shared across all handler instances and overwritten by every
 * openUrl event that gets past the URL check.
 */
package me.ele.echeckout.ultronage.biz.h;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.log.EcheckoutLog;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.router.Request2;

/**
 * openUrl通用能力
 */
public class OpenUrlEventHandler extends AlscBaseEventHandler {
    public static final String EVENT_NAME = "openUrl";
    public static final String URL_KEY = "url";
    public static final String PARAMS_KEY = "params";
    public static final String EXTRA_PARAMS_KEY = "extraParams";

    private static final String TAG = "OpenUrlEventHandler";

    /**
     * Static, so it holds the key of the latest openUrl dispatch from any instance; it is null
     * until the first one.
     */
    private static String lastComponentKey = null;

    /**
     * Fixed per handler at construction and added to every dispatched request when non-empty.
     */
    private final String nativeExtraParams;

    public OpenUrlEventHandler(@NonNull CheckoutPage presenter, String nativeExtraParams) {
        super(presenter);

        this.nativeExtraParams = nativeExtraParams;
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost dispatchContext, View juicer, String eventName, BaseModel2 targetModel, JSONObject params) {
        if (dispatchContext == null
                || dispatchContext.getContext4() == null
        ) {
            logW_r("onEvent error context is null contextProvider=" + dispatchContext);
            return;
        }

        // An empty or missing URL stops the event before the component key is recorded, so
        // lastComponentKey keeps its previous value.
        String openUrl = resolveUrl(juicer, params);
        if (!StringUtils2.isNotEmpty(openUrl)) {
            logW_r("onEvent error url is empty");
            return;
        }

        // Stays null when the event has no "params" entry, and is then passed to the router as
        // null.
        JSONObject bizParams = null;
        if (params.containsKey("params")) {
            bizParams = JsonUtils2.getJsonObject(params, "params");
        }

        // Recorded before dispatch, so the key is already set for anything that reads
        // getComponentKey once the route opens.
        lastComponentKey = targetModel.component.getKey();
        Request2.Builder rBuilder = Request2.builder(dispatchContext.getContext4(), openUrl);
        rBuilder.param("dynamicOpenUrlParams", bizParams);
        rBuilder.param("dynamicComponentKey", targetModel.component.getKey());
        if (params.containsKey("extraParams")) {
            rBuilder.param("dynamicOpenUrlExtraParams", JsonUtils2.getJsonObject(params, "extraParams"));
        }
        if (!TextUtils.isEmpty(nativeExtraParams)) {
            rBuilder.param("dynamicNativeExtraParams", nativeExtraParams);
        }
        rBuilder.dispatch();
    }

    public static String getComponentKey() {
        return lastComponentKey;
    }

    /**
     * The view's tag takes priority, and params are consulted only when the tag gave no url or an
     * empty one. Example: tag {url:"a"} with params {url:"b"} yields "a"; a tag with an empty url
     * plus params {url:"b"} yields "b"; no tag and no url in params yields null.
     */
    String resolveUrl(View juicer, JSONObject params) {
        String url = null;

        //优先使用view上tag_magex2_original_default_params里的url
        if (juicer != null) {
            Object tag = juicer.getTag(R.id.tag_magex2_original_default_params);
            if (tag instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) tag;
                if (jsonObject.containsKey("url")) {
                    url = JsonUtils2.getString(jsonObject, URL_KEY);
                    EcheckoutLog.info(TAG, "param url from view tag_magex2_original_default_params, url=" + url);
                }
            }
        }

        if (StringUtils2.isEmpty(url)
                && params != null
                && params.containsKey(URL_KEY)) {
            url = JsonUtils2.getString(params, URL_KEY);
        }
        return url;
    }
}
