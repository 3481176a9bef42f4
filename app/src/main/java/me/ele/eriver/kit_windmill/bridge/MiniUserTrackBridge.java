/*
 * Exposes user-tracking calls to mini-app JavaScript as JSBridge methods and forwards them to the
 * UTAnalytics default tracker and to UTMonitorWrap. commitut reads a type field and dispatches to
 * click, expose, enter, custom, updateNextProp or clickWithPageName; commit and commitEvent are
 * shortcuts into commitut and custom. The page lifecycle methods and the utparam setters act on
 * the tracker page bound to the invoke context's Context. enter and pageDisappear also start and
 * pause the spm tree that TrackerHelper keeps for that view, so their calls are expected in pairs
 * around a page's visible time.
 */
package me.ele.eriver.kit_windmill.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.PageInfo;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.UTMonitorWrap;
import com.ralrolia.android.ltracker.crashlytics.Crashlytics;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class MiniUserTrackBridge extends JSBridge {
    /**
     * Key that commitut and customAdvance require; without it they fail before reading anything
     * else.
     */
    private static final String EVENT_ID = "eventId";

    /**
     * Values of the type parameter that commitut matches; a missing type or one matching none of
     * these fails the call.
     */
    public static final String CUSTOM = "other";
    public static final String ENTER = "enter";
    public static final String CLICK = "click";
    public static final String UPDATE_NEXT_PROP = "updateNextProp";
    public static final String EXPOSE = "expose";
    public static final String CLICK_WITH_PAGENAME = "clickWithPageName";

    @JSBridgeMethod
    public void commit(Map<String, Object> params, JSInvokeContext context) {
        // Forcing eventId to -1 lets the null check in commitut pass; if type is expose, expose
        // turns -1 into 2201.
        params.put(EVENT_ID, -1);
        params.put("args1", "");
        params.put("args1", "");
        params.put("args1", "");
        commitut(params, context);
    }

    @JSBridgeMethod
    public void commitut(Map<String, Object> params, JSInvokeContext context) {
        // eventId is checked before type, so even types that ignore it, such as click and enter,
        // fail when it is absent.
        if (params.get(EVENT_ID) == null) {
            context.failed("eventId参数为空");
            return;
        }

        String type = (String) params.get("type");
        // Going through toString lets the id arrive as a number or as text, e.g. 2101 or "2101";
        // non-numeric text throws NumberFormatException out of the call.
        int eventId = Integer.parseInt(params.get(EVENT_ID).toString());
        // "name" wins whenever the key is present, even if its value is null; only then is
        // "pageName" used.
        String pageName = (String) (params.containsKey("name") ? params.get("name") : params.get("pageName"));
        String comName = (String) params.get("comName");
        String arg1 = (String) params.get("arg1");
        String arg2 = (String) params.get("arg2");
        String arg3 = (String) params.get("arg3");
        // The cast is unchecked, so any non-string values inside the map reach the tracker as they
        // came.
        Map<String, String> parameter = (Map<String, String>) params.get("param");
        if (CLICK.equals(type)) {
            click(pageName, comName, parameter, context);
        } else if (EXPOSE.equals(type)) {
            expose(pageName, eventId, arg1, arg2, arg3, parameter);
        } else if (ENTER.equals(type)) {
            // comName is handed to enter as its pageUrl argument.
            enter(pageName, comName, parameter, context);
        } else if (CUSTOM.equals(type)) {
            custom(pageName, arg1, parameter);
        } else if (UPDATE_NEXT_PROP.equals(type)) {
            updateNextProp(parameter);
        } else if (CLICK_WITH_PAGENAME.equals(type)) {
            // comName becomes the control name and CLICK the event type.
            clickWithPageName(pageName, CLICK, comName, parameter);
        } else {
            context.failed("type参数为空");
        }
    }

    @JSBridgeMethod
    public void commitEvent(Map<String, Object> params, JSInvokeContext context) {
        String pageName = (String) params.get("pageName");
        String comName = (String) params.get("comName");
        String arg1 = (String) params.get("arg1");
        String arg2 = (String) params.get("arg2");
        String arg3 = (String) params.get("arg3");
        Map<String, String> parameter = (Map<String, String>) params.get("param");
        // Only pageName, arg1 and param are used, and arg1 becomes the event name.
        custom(pageName, arg1, parameter);
    }

    @JSBridgeMethod
    public void customAdvance(Map<String, Object> params, JSInvokeContext context) {
        // eventId must be present even when the lowercase eventid key supplies the value that is
        // actually sent.
        if (params.get(EVENT_ID) == null) {
            context.failed("eventId参数为空");
            return;
        }

        String type = (String) params.get("type");
        // Lowercase "eventid" takes precedence, e.g. {eventId: 2201, eventid: 19999} sends
        // "19999".
        int eventId = params.containsKey("eventid") ? Integer.parseInt(params.get("eventid").toString()) : Integer.parseInt(params.get(EVENT_ID).toString());
        String pageName = (String) params.get("pageName");
        String comName = (String) params.get("comName");
        String arg1 = (String) params.get("arg1");
        String arg2 = (String) params.get("arg2");
        String arg3 = (String) params.get("arg3");
        Map<String, String> parameter = (Map<String, String>) params.get("param");
        UTMonitorWrap.customAdvance(String.valueOf(eventId), pageName, arg1, arg2, arg3, parameter);
    }

    /**
     * Tracks only when comName is non-empty. The caller's map is mutated with the page name and
     * comName under the _key_ut_ keys, and spm defaults to an empty string.
     */
    public void click(String pageName, String comName, Map<String, String> param, JSInvokeContext context) {
        if (!TextUtils.isEmpty(comName)) {
            if (param == null) {
                param = new HashMap<>();
            }
            param.put("_key_ut_pagename", pageName);
            param.put("_key_ut_arg1", comName);
            UTMonitorWrap.trackClick(null, param.containsKey("spm") ? param.get("spm") : "", param);
        }
    }

    public void enter(String pageName, String pageUrl, Map<String, String> param, JSInvokeContext context) {
        // The container's page name is updated first, when the context supports it, and the
        // tracker's second.
        if (context.getContext() instanceof IBasicContext) {
            ((IBasicContext)context.getContext()).updatePageName(pageName);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(context.getContext(), pageName);
        try {
            PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(context.getContext());
            // 只有在路由不存在时才迁移spm树
            if (pageInfo == null || pageInfo.isEnd) {
                // The page spm is derived from a non-blank spm-cnt; without one no spm tree is
                // started.
                if (param != null && param.containsKey("spm-cnt") && StringUtils.isNotBlank(param.get("spm-cnt"))) {
                    UTMonitorWrap.onPageResume(context.getContext(), SpmUtils.getPageSpmBySpmId(param.get("spm-cnt")));
                }
            }
        } catch (Throwable ignore) {
            // Failures are logged and swallowed so the page properties below are still updated.
            Crashlytics.logException(ignore);
        }
        if (param != null) {
            // Blank spm-url and spm-pre entries are removed rather than sent as empty properties.
            if (param.containsKey("spm-url") && StringUtils.isBlank(param.get("spm-url"))) {
                param.remove("spm-url");
            }
            if (param.containsKey("spm-pre") && StringUtils.isBlank(param.get("spm-pre"))) {
                param.remove("spm-pre");
            }
        }
        // param may still be null here when the caller sent none.
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context.getContext(), param);
        if (!TextUtils.isEmpty(pageUrl))
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(context.getContext(), Uri.parse(pageUrl));
    }

    public void expose(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> param) {
        // A negative id falls back to 2201, e.g. -1 sends "2201", while 2101 is sent as "2101".
        int event = eventId >= 0 ? eventId : 2201;
        UTMonitorWrap.customAdvance(String.valueOf(event), pageName, arg1, arg2, arg3, param);
    }

    /**
     * Copies values as strings and drops null values, e.g. {a: 1, b: null} becomes {a: "1"}.
     */
    private Map<String, String> getProperties(Map<String, String> property) {
        Map<String, String> data = new HashMap<>();
        if (property != null) {
            for (Map.Entry<String, String> entry : property.entrySet()) {
                Object val = entry.getValue();
                if (val instanceof String) {
                    data.put(entry.getKey(), (String) entry.getValue());
                } else if (val != null) {
                    data.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return data;
    }

    public void custom(String pageName, String eventName, Map<String, String> param) {
        // A null map is replaced so the page name can always be attached; the event is sent with a
        // duration of 0.
        if (param == null) {
            param = new HashMap<>();
        }
        param.put("_key_ut_pagename", pageName);
        UTMonitorWrap.trackEvent(eventName, 0L, param);
    }

    public void updateNextProp(Map<String, String> params) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }

    @Deprecated
    public void clickWithPageName(String pageName,String eventType,String ctrlName,Map<String, String> params){
        // All four arguments must be non-null. Entries are joined as key=value with a trailing
        // comma each, e.g. {a=1, b=2} gives "a=1,b=2,". Errors are printed and swallowed.
        if (pageName != null && eventType != null && ctrlName != null && params != null) {
            try {
                StringBuffer stringBuffer = new StringBuffer();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    stringBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append(",");
                }
                TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, ctrlName, stringBuffer.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @JSBridgeMethod
    public void pageAppear(Map<String, Object> params, JSInvokeContext context) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(context.getContext());
    }

    @JSBridgeMethod
    public void pageDisappear(Map<String, Object> params, JSInvokeContext context) {
        try {
            PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(context.getContext());
            // Pauses only when a route exists and has not ended, the opposite of the condition
            // under which enter starts one.
            if (pageInfo != null && !pageInfo.isEnd) {
                UTMonitorWrap.onPagePause(context.getContext(), pageInfo.spm);
            }
        } catch (Throwable ignore) {
            Crashlytics.logException(ignore);
        }
        // Runs even when the spm pause failed.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(context.getContext());
    }


    @JSBridgeMethod
    public void updateNextPageUtparam(Map<String, Object> params, JSInvokeContext context) {
        // utParamJson is preferred over utParam; the value's toString is sent, so a JSON object
        // arrives as its serialized text.
        Object utParamJson = params.get("utParamJson");
        if (utParamJson == null) {
            utParamJson = params.get("utParam");
        }
        if (utParamJson == null) {
            context.failed("utParamJson 为空");
            return;
        }
        String utParam = utParamJson.toString();
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utParam);
    }

    @JSBridgeMethod
    public void updatePageUtparam(Map<String, Object> params, JSInvokeContext context) {
        // Uses the same key lookup as updateNextPageUtparam but applies to the page bound to the
        // current context.
        Object utParamJson = params.get("utParamJson");
        if (utParamJson == null) {
            utParamJson = params.get("utParam");
        }
        if (utParamJson == null) {
            context.failed("utParamJson 为空");
            return;
        }
        String utParam = utParamJson.toString();
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(context.getContext(), utParam);
    }

    @JSBridgeMethod
    public void skipPage(Map<String, Object> params, JSInvokeContext context) {
        // Asks the tracker to skip the page bound to this context.
        UTAnalytics.getInstance().getDefaultTracker().skipPage(context.getContext());
    }
}
