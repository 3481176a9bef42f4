/*
 * Exposes one WindVane bridge action, showPayCodePage, which opens the pay code page and answers
 * the page's JavaScript callback later. execute resolves an Activity. showPayCodePage then stores
 * the callback under a new numeric id and opens a route carrying that id. onEvent receives a
 * CodeMessage from the event bus whose code is that id, and completes the callback with success or
 * error.
 */
package me.ele.epaycodelib.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.StringUtils;
import me.ele.epaycodelib.model.CodeMessage;
import me.ele.router.RouteRequest;

public class WVEPayCodeAPI extends WVApiPlugin {

    private static final String TAG = "WVEPayCodeAPI";
    /**
     * Static, so ids stay unique across all plugin instances; the first id handed out is 1.
     */
    private static final AtomicInteger INCREMENTID = new AtomicInteger(0);
    /**
     * Pending callbacks keyed by callback id; each entry is removed when its CodeMessage arrives,
     * so a second event with the same id is ignored.
     */
    private Map<Integer, WVCallBackContext> CALLBACKS = new HashMap<>();

    public WVEPayCodeAPI() {
        // Registration makes onEvent receive CodeMessage events from the shared bus.
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        Context context = ensureContext(callback);
        // Returning false for an unknown or empty action tells WindVane the action was not
        // handled; when no context was found, ensureContext has already sent an error.
        if (context == null || StringUtils.isEmpty(action)) return false;
        switch (action) {
            case "showPayCodePage":
                showPayCodePage((Activity) context, params, callback);
                return true;
            default:
                return false;
        }
    }

    private void showPayCodePage(final Activity activity, final String params, final WVCallBackContext callback) {
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                int callbackId = getCallbackId();
                String params = "eleme://epaycode?callbackId=" + callbackId;
                CALLBACKS.put(callbackId, callback);
                RouteRequest.newBuilder(activity, params).open();
            }
        });
    }

    public void onEvent(CodeMessage event) {
        int callbackId = event.getCode();
        WVCallBackContext callback = CALLBACKS.remove(callbackId);
        if (callback == null) {
            return;
        }
        if (event.isEnabled()) {
            WVResult result = new WVResult();
            result.setResult(event.getMessage());
            callback.success(result);
        } else {
            callback.error();
        }
    }

    private int getCallbackId() {
        return INCREMENTID.incrementAndGet();
    }

    private Context ensureContext(WVCallBackContext callback) {
        Context context = mContext instanceof Activity ? mContext : ActivityTracker.getInstance2().getCurrentActivity();
        if (context == null) {
            callback.error("context not found");
        }
        return context;
    }
}
