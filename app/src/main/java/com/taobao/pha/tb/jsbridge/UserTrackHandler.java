/*
 * Routes JavaScript-bridge user-tracking calls to the UT analytics default tracker. Both bridge
 * entry points end in handle. It parses a non-empty parameter string into a JSON object and picks
 * an action by method name. It then reports success to the callback with an empty string, even for
 * unknown methods or thrown exceptions. Event actions build a hit and send it, while page actions
 * update the tracker's state for the given Context. The two utparam updates receive the raw string
 * instead of the parsed object.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.tb.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.utils.LogUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public class UserTrackHandler implements IBridgeAPIHandler, IJSBridgeHandler {
    /**
     * Each utparam method has a lowercase-p and an uppercase-P spelling, and handle routes both
     * spellings to the same action.
     */
    private static final String UPDATE_PAGE_UT_PARAM = "updatePageUtparam";
    private static final String UPDATE_PAGE_UT_PARAM_DEPRECATED = "updatePageUtParam";
    private static final String UPDATE_NEXT_PAGE_UT_PARAM = "updateNextPageUtparam";
    private static final String UPDATE_NEXT_PAGE_UT_PARAM_DEPRECATED = "updateNextPageUtParam";
    private static final String UPDATE_NEXT_PROP = "updateNextProp";
    private static final String PAGE_APPEAR = "pageAppear";
    private static final String PAGE_DISAPPEAR = "pageDisappear";
    private static final String SKIP_PAGE = "skipPage";

    private static final String ENTER = "pageEnter";
    private static final String CLICK = "click";
    private static final String EXPOSE = "expose";
    private static final String CUSTOM_ADVANCE = "custom";
    private static final String CUSTOM_OTHER = "other";

    @Override
    public void handle(Context context, IWVWebView webView, String method, String param, com.taobao.pha.core.IDataCallback<String> callback) {
        LogUtils.logd("PHA_UT", "userTrack method:" + method + " param:" + param);

        try {
            // paramJo stays null for a null or empty param, and each action below copes with that
            // by sending null fields or by skipping.
            JSONObject paramJo = null;
            if (!TextUtils.isEmpty(param)) {
                // A malformed JSON string throws here. The catch below swallows it, so no action
                // runs, yet the callback still reports success.
                paramJo = JSON.parseObject(param);
            }

            // A null method makes this switch throw NullPointerException, which the catch block
            // also absorbs.
            switch (method) {
                case ENTER:
                    enter(context, paramJo);
                    break;
                case CLICK:
                    click(paramJo);
                    break;
                case EXPOSE:
                    expose(paramJo);
                    break;
                // The bridge name "other" goes to custom(), while "custom" goes to
                // customAdvance(); the names are crossed relative to the method names.
                case CUSTOM_OTHER:
                    custom(paramJo);
                    break;
                case UPDATE_NEXT_PROP:
                    updateNextProp(paramJo);
                    break;
                case UPDATE_PAGE_UT_PARAM:
                case UPDATE_PAGE_UT_PARAM_DEPRECATED:
                    // The utparam actions take the unparsed param string, so they still run when
                    // param is empty.
                    updatePageUtparam(context, param);
                    break;
                case PAGE_APPEAR:
                    pageAppear(context);
                    break;
                case PAGE_DISAPPEAR:
                    pageDisAppear(context);
                    break;
                case SKIP_PAGE:
                    skipPage(context);
                    break;
                case UPDATE_NEXT_PAGE_UT_PARAM:
                case UPDATE_NEXT_PAGE_UT_PARAM_DEPRECATED:
                    updateNextPageUtparam(param);
                    break;
                case CUSTOM_ADVANCE:
                    customAdvance(paramJo);
                    break;
                default:
                    LogUtils.loge("userTrack unknown method " + method);
                    break;
            }
        } catch (Exception e) {
            // Exceptions are only printed, never rethrown, so a failing tracker call cannot break
            // the bridge caller.
            e.printStackTrace();
        } finally {
            // Because this runs in finally, JavaScript gets the same empty success result whether
            // the action ran, was unknown or failed.
            if (callback != null) {
                callback.onSuccess("");
            }
        }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String param, com.taobao.pha.core.IDataCallback<String> callback) {
        // The IWebView is dropped and handle receives a null webView, which handle never reads.
        handle(context, null, method, param, callback);
    }

    /**
     * Sends a raw custom hit only when eventId is positive. getIntValue yields 0 for a missing
     * key, so an absent eventId sends nothing, unlike expose, which substitutes a default id.
     */
    private void customAdvance(JSONObject paramJo) {
        if (paramJo != null) {
            String pageName = paramJo.getString("pageName");
            int eventId = paramJo.getIntValue("eventId");
            String arg1 = paramJo.getString("arg1");
            String arg2 = paramJo.getString("arg2");
            String arg3 = paramJo.getString("arg3");
            JSONObject args = paramJo.getJSONObject("params");

            if (eventId > 0) {
                // params is passed through a raw Map cast, relying on JSONObject implementing Map.
                // It may be null when the key is missing.
                UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, (Map) args);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }
        }
    }

    /**
     * Sends a control (click) hit only when comName is non-empty. The page name is included only
     * when it is present.
     */
    private void click(JSONObject paramJo) {
        String pageName = null;
        String name = null;
        JSONObject args = null;
        if (paramJo != null) {
            pageName = paramJo.getString("pageName");
            name = paramJo.getString("comName");
            args = paramJo.getJSONObject("params");
        }

        if (TextUtils.isEmpty(name)) {
            return;
        }

        UTHitBuilders.UTControlHitBuilder builder = null;
        if (!TextUtils.isEmpty(pageName)) {
            builder = new UTHitBuilders.UTControlHitBuilder(pageName, name);
        } else {
            builder = new UTHitBuilders.UTControlHitBuilder(name);
        }
        // args is null when paramJo or its params key is missing, and it is passed on unchanged.
        builder.setProperties((Map) args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Sets the current page's name and properties even when paramJo is null, in which case both
     * receive null. The page URL is updated only when a non-empty spmUrl is given.
     */
    private void enter(Context context, JSONObject paramJo) {
        String pageName = null;
        String spm = null;
        JSONObject args = null;
        if (paramJo != null) {
            pageName = paramJo.getString("pageName");
            spm = paramJo.getString("spmUrl");
            args = paramJo.getJSONObject("params");
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, (Map) args);

        if (!TextUtils.isEmpty(spm)) {
            // The spm string is parsed with Uri.parse and is not validated first.
            Uri spmUrl = Uri.parse(spm);
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(context, spmUrl);
        }
    }

    /**
     * Always builds and sends a hit, even with no parameters. A missing, zero or negative eventId
     * is replaced by the fixed id 2201; for example, {"eventId":-5} is sent as 2201.
     */
    private void expose(JSONObject paramJo) {
        String pageName = null;
        int eventId = -1;
        String arg1 = null;
        String arg2 = null;
        String arg3 = null;
        JSONObject args = null;
        if (paramJo != null) {
            pageName = paramJo.getString("pageName");
            eventId = paramJo.getIntValue("eventId");
            arg1 = paramJo.getString("arg1");
            arg2 = paramJo.getString("arg2");
            arg3 = paramJo.getString("arg3");
            args = paramJo.getJSONObject("params");
        }
        if (eventId <= 0) {
            eventId = 2201;
        }

        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, (Map) args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * The custom hit's event name comes from arg1, not from a dedicated key, so a missing arg1
     * gives a null event name.
     */
    private void custom(JSONObject paramJo) {
        String pageName = null;
        String event = null;
        JSONObject args = null;
        if (paramJo != null) {
            pageName = paramJo.getString("pageName");
            event = paramJo.getString("arg1");
            args = paramJo.getJSONObject("params");
        }

        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(event);
        builder.setEventPage(pageName);
        builder.setProperties((Map) args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Affects only the next page's properties, and does nothing unless a params object is present.
     */
    private void updateNextProp(JSONObject paramJo) {
        if (paramJo != null) {
            JSONObject jo = paramJo.getJSONObject("params");
            if (jo != null) {
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties((Map) jo);
            }
        }
    }

    private void pageAppear(Context context) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(context);
    }

    /**
     * Unlike the other actions, this one is public and static, so code outside the bridge can call
     * it without an instance.
     */
    public static void pageDisAppear(Context context) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(context);
    }

    /**
     * Forwards the whole raw bridge param string, not a field extracted from it.
     */
    private void updateNextPageUtparam(String param) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(param);
    }

    /**
     * Like the next-page variant, this passes the raw param string, but also the Context
     * identifying the current page.
     */
    private void updatePageUtparam(Context context, String param) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(context, param);
    }

    private void skipPage(Context context) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(context);
    }
}
