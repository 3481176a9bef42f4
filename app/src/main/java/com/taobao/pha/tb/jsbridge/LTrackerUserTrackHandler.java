/*
 * Routes page-tracking calls from JavaScript to the UT analytics default tracker and to LTracker.
 * handle parses the argument once into a JSONObject, which is null when argumentValue is empty,
 * and dispatches on the method name. Click, expose, "other" and "custom" events go to LTracker.
 * Page enter, appear, disappear, skip and property updates change page state on the default
 * tracker. updatePageUtParam and updateNextPageUtParam take the raw string instead of the parsed
 * object. Unknown names are ignored, the callback is never invoked, and any Exception is printed
 * and swallowed.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.PageInfo;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.tb.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.utils.LogUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class LTrackerUserTrackHandler implements IJSBridgeHandler {

    private static transient IpChange $ipChange;
    /**
     * Method names accepted by handle. Note that "other" maps to custom, while "custom" maps to
     * customAdvance.
     */
    private static final String CUSTOM_OTHER = "other";
    private static final String UPDATE_NEXT_PROP = "updateNextProp";
    private static final String UPDATE_PAGE_UT_PARAM = "updatePageUtParam";
    private static final String PAGE_APPEAR = "pageAppear";
    private static final String PAGE_DISAPPEAR = "pageDisappear";
    private static final String SKIP_PAGE = "skipPage";
    private static final String UPDATE_NEXT_PAGE_UT_PARAM = "updateNextPageUtParam";
    private static final String CUSTOM_ADVANCE = "custom";
    private static final String CLICK = "click";
    private static final String EXPOSE = "expose";
    private static final String ENTER = "pageEnter";

    static {
        ReportUtil.addClassCallTime(-1309600149);
        ReportUtil.addClassCallTime(-159428587);
    }

    @Override
    public void handle(Context context, IWVWebView webView, String method, String argumentValue, IDataCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107543")) {
            ipChange.ipc$dispatch("107543", new Object[]{this, context, webView, method, argumentValue, callback});
            return;
        }
        JSONObject argument = null;
        try {
            // Parsing runs inside the try, so malformed JSON is swallowed by the catch and no
            // method runs at all.
            if (!TextUtils.isEmpty(argumentValue)) {
                argument = JSON.parseObject(argumentValue);
            }
            if (CLICK.equals(method)) {
                click(argument);
            } else if (EXPOSE.equals(method)) {
                expose(argument);
            } else if (ENTER.equals(method)) {
                enter(context, argument);
            } else if (CUSTOM_OTHER.equals(method)) {
                custom(argument);
            } else if (UPDATE_NEXT_PROP.equals(method)) {
                updateNextProp(argument);
            } else if (UPDATE_PAGE_UT_PARAM.equals(method)) {
                updatePageUtParam(context, argumentValue);
            } else if (PAGE_APPEAR.equals(method)) {
                pageAppear(context);
            } else if (PAGE_DISAPPEAR.equals(method)) {
                pageDisAppear(context);
            } else if (SKIP_PAGE.equals(method)) {
                skipPage(context);
            } else if (UPDATE_NEXT_PAGE_UT_PARAM.equals(method)) {
                updateNextPageUtParam(argumentValue);
            } else if(CUSTOM_ADVANCE.equals(method)){
                customAdvance(argument);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the event only when eventId is a positive integer. A missing or zero eventId is read
     * as 0 and drops the event, unlike expose, which falls back to 2201.
     */
    private void customAdvance(JSONObject argument) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107538")) {
            ipChange.ipc$dispatch("107538", new Object[]{this, argument});
            return;
        }
        if(argument != null) {
            String pageName = argument.getString("pageName");
            int eventId = argument.getIntValue("eventId");
            String arg1 = argument.getString("arg1");
            String arg2 = argument.getString("arg2");
            String arg3 = argument.getString("arg3");
            JSONObject utParams = argument.getJSONObject("params");
            if(eventId > 0){
                // The params JSONObject is passed as a raw Map; a missing "params" is passed on as
                // null.
                LTracker.customAdvance(String.valueOf(eventId),pageName,arg1,arg2,arg3, (Map) utParams);
            }
        }
    }

    /**
     * Fires a click only when comName is non-empty. The params object is reused or created, and it
     * gets the page name and comName under the _key_ut_ keys. For example,
     * {"pageName":"Home","comName":"Banner","params":{"spm":"a.b.c.d"}} calls trackClick(null,
     * "a.b.c.d", map) with map holding spm, _key_ut_pagename=Home and _key_ut_arg1=Banner.
     */
    private void click(JSONObject argument) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107399")) {
            ipChange.ipc$dispatch("107399", new Object[]{this, argument});
            return;
        }
        String pageName = null;
        String comName = null;
        Map contentMap = null;
        if (argument != null) {
            pageName = argument.getString("pageName");
            comName = argument.getString("comName");
            contentMap = argument.getJSONObject("params");
        }

        if (!TextUtils.isEmpty(comName)) {
            String spm = "";
            if (contentMap == null) {
                contentMap = new HashMap<>();
            }
            contentMap.put("_key_ut_pagename", pageName);
            contentMap.put("_key_ut_arg1", comName);
            // The "spm" value is passed separately only when it is a String; otherwise the empty
            // default is used.
            if (contentMap.containsKey("spm")) {
                if (contentMap.get("spm") instanceof String) {
                    spm = (String) contentMap.get("spm");
                }
            }
            LTracker.trackClick(null, spm, contentMap);
        }
    }

    private void enter(Context context, JSONObject argument) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107539")) {
            ipChange.ipc$dispatch("107539", new Object[]{this, context, argument});
            return;
        }
        String pageName = null;
        String spmUrl = null;
        Map contentMap = null;
        if (argument != null) {
            pageName = argument.getString("pageName");
            spmUrl = argument.getString("spmUrl");
            contentMap = argument.getJSONObject("params");
        }
        // The page name is set before any other page state so the following updates apply to the
        // named page.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, pageName);

        try {
            // A page is started only when the tracker has no live page info for this context
            // (none, or one already ended). It also needs params to carry a non-blank String
            // "spm-cnt", from which the page spm is derived. Errors here are logged and do not
            // stop the property updates below.
            PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(context);
            if (pageInfo == null || pageInfo.isEnd) {
                if (contentMap != null && contentMap.get("spm-cnt") instanceof String && StringUtils.isNotBlank((String) contentMap.get("spm-cnt"))) {
                    LTracker.onPageResume(context, SpmUtils.getPageSpmBySpmId((String) contentMap.get("spm-cnt")));
                }
            }
        } catch (Throwable e) {
            LogUtils.loge("LTrackerUserTrackHandler", e.getMessage());
        }

        // Blank or literal "undefined" values for spm-url and spm-pre are removed, so they do not
        // become page properties.
        if (null != contentMap) {
            if (contentMap.get("spm-url") instanceof String && (StringUtils.isBlank((String) contentMap.get("spm-url")) || "undefined".equals(contentMap.get("spm-url")))) {
                contentMap.remove("spm-url");
            }
            if (contentMap.get("spm-pre") instanceof String && (StringUtils.isBlank((String) contentMap.get("spm-pre")) || "undefined".equals(contentMap.get("spm-pre")))) {
                contentMap.remove("spm-pre");
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, contentMap);
        // The page URL is updated last and only when a non-empty spmUrl was supplied.
        if (!TextUtils.isEmpty(spmUrl)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(context, Uri.parse(spmUrl));
        }
    }

    private void expose(JSONObject argument) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107542")) {
            ipChange.ipc$dispatch("107542", new Object[]{this, argument});
            return;
        }
        int eventId = -1;
        String pageName = null;
        String arg1 = null;
        String arg2 = null;
        String arg3 = null;

        JSONObject utParams = null;
        if (argument != null) {
            pageName = argument.getString("pageName");
            eventId = argument.getIntValue("eventId");
            arg1 = argument.getString("arg1");
            arg2 = argument.getString("arg2");
            arg3 = argument.getString("arg3");
            utParams = argument.getJSONObject("params");
        }
        // Any non-positive id, including the -1 default used when argument is null, becomes 2201,
        // so expose always sends an event even with all other fields null.
        if (eventId <= 0)
            eventId = 2201;
        LTracker.customAdvance(String.valueOf(eventId), pageName, arg1, arg2, arg3, (Map) utParams);
    }

    private void custom(JSONObject argument) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107537")) {
            ipChange.ipc$dispatch("107537", new Object[]{this, argument});
            return;
        }
        // The event id is read from "arg1", not "eventId". With a null argument, trackEvent
        // receives a null id and a map holding only a null page name.
        String pageName = null;
        String eventId = null;
        Map utParams = null;
        if (argument != null) {
            pageName = argument.getString("pageName");
            eventId = argument.getString("arg1");
            utParams = argument.getJSONObject("params");
        }
        if (utParams == null) {
            utParams = new HashMap<>();
        }
        utParams.put("_key_ut_pagename", pageName);
        LTracker.trackEvent(eventId, 0L, utParams);
    }


    private void updateNextProp(JSONObject argument) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107559")) {
            ipChange.ipc$dispatch("107559", new Object[]{this, argument});
            return;
        }
        // Only a non-null "params" object is applied to the next page's properties; otherwise the
        // call does nothing.
        if (argument != null) {
            JSONObject utParams = argument.getJSONObject("params");
            if (utParams != null) {
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties((Map) utParams);
            }
        }
    }

    private void pageAppear(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107548")) {
            ipChange.ipc$dispatch("107548", new Object[]{this, context});
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(context);
    }

    /**
     * Public and static, so it can be called without a handler instance. When the
     * "ltracker_switch_pha" switch is on and the current page info is still open, LTracker pauses
     * that page with its spm. Any Exception in that step is logged, and the default tracker's
     * pageDisAppear still runs afterward.
     */
    public static void pageDisAppear(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107551")) {
            ipChange.ipc$dispatch("107551", new Object[]{context});
            return;
        }
        try {
            if(UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_pha")){
                PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(context);
                if(pageInfo != null && !pageInfo.isEnd){
                    LTracker.onPagePause(context,pageInfo.spm);
                }
            }
        } catch (Exception e) {
            Log.e("ut4aplus","",e);
        }
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(context);
    }

    /**
     * The raw argument string goes to the tracker unparsed, exactly as received.
     */
    private void updateNextPageUtParam(String argumentValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107557")) {
            ipChange.ipc$dispatch("107557", new Object[]{this, argumentValue});
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(argumentValue);
    }

    /**
     * Like updateNextPageUtParam, this passes the unparsed string, but it applies to the current
     * page of this context.
     */
    private void updatePageUtParam(Context context, String argumentValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107561")) {
            ipChange.ipc$dispatch("107561", new Object[]{this, context, argumentValue});
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(context, argumentValue);
    }

    private void skipPage(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107555")) {
            ipChange.ipc$dispatch("107555", new Object[]{this, context});
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().skipPage(context);
    }
}
