/*
 * Collects, for six fixed widget keys, whether at least one instance of the matching widget
 * provider is placed on the home screen, and posts the result as a map of "1" or "0" values to one
 * Mtop API. reportWidgets is the only entry point. It stops on a null context or when isLoggedIn
 * is false, builds an ordered map by calling isWidgetAdded for each key, and hands it to
 * sendReport. sendReport serializes the map and fires an async POST whose callbacks only log.
 * Nothing is stored between calls, so every call sends a fresh report.
 */
package me.ele.android.widget.data;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.component.util.MtopBusinessFactory;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * 上报“用户是否添加过 6 个活动小部件”给服务端（一次性 fire-and-forget）。
 *
 * <ul>
 *   <li>仅 Mtop 调用接口 mtop.o2o.page.gateway.data.table.component.activity.report</li>
 *   <li>不记录本地成功标记，不做去重，每次调用即尝试上报（由调用方控制次数）</li>
 *   <li>不影响主流程：任何异常仅打点不抛</li>
 * </ul>
 */
public final class WidgetActivityReporter {
    /**
     * Shared by every method here: when AndroidInstantRuntime.support reports a patch for a
     * method's id string, the call is forwarded through this field and the method's own body is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;


    public static final String ELEME_ACTIVITY_WIDGET  = "widget_extension_ElemeActivityWidget";

    public static final String BAOHONGBAO_ACTIVITY_WIDGET  = "widget_extension_baohongbaoActivity";
    public static final String ELEME_ASSISTANT_WIDGET = "widget_extension_ElemeAssistant";
    public static final String GARDEN_WIDGET ="widget_extension_graden";
    public static final String MESSAGE_CENTER_WIDGET = "widget_extension_message_center";

    public static final String BRAND_DAY_WIDGET = "widget_extension_brandDay";

    private static final String APP_WIDGET_TAG = "AppWidget";
    private static final String REPORTER_TAG = "WidgetActivityReporter";

    private static final String REPORT_API_NAME = "mtop.o2o.page.gateway.data.table.component.activity.report";
    private static final String API_VERSION = "1.0";
    private static final String CLIENT_APP = "eleme";

    /**
     * reportWidgets fills a LinkedHashMap by walking this array, so this order fixes the key order
     * of the report. Every key is always sent, so a new widget has to be added here to be reported
     * at all.
     */
    private static final String[] WIDGET_KEYS = new String[]{
            ELEME_ACTIVITY_WIDGET,
            BAOHONGBAO_ACTIVITY_WIDGET,
            ELEME_ASSISTANT_WIDGET,
            GARDEN_WIDGET,
            MESSAGE_CENTER_WIDGET,
            BRAND_DAY_WIDGET

    };

    private WidgetActivityReporter() {
    }

    /**
     * map links a widget key to its provider class. A null map or a missing key reports that
     * widget as "0" instead of leaving it out. Any exception in the whole flow is logged and never
     * rethrown.
     */
    public static void reportWidgets(Context context, Map<String, Class<?>> map) {
        if (AndroidInstantRuntime.support($ipChange, "93437")) {
            $ipChange.ipc$dispatch("93437", new Object[]{context, map});
            return;
        }
        if (context == null) {
            return;
        }
        try {
            if (!isLoggedIn()) {
                AppLogger.info(APP_WIDGET_TAG, REPORTER_TAG, true, "not login, skip");
                return;
            }

            Map<String, String> activityMap = new LinkedHashMap<>();
            for (String key : WIDGET_KEYS) {
                Class<?> widgetClass = (map == null) ? null : map.get(key);
                // The null check short-circuits before any AppWidgetManager query. For example, a
                // map holding only the garden key yields "0" for the other five keys and "1" for
                // garden only if it is placed.
                boolean added = (widgetClass != null) && isWidgetAdded(context, widgetClass);
                activityMap.put(key, added ? "1" : "0");
            }

            sendReport(activityMap);
        } catch (Throwable t) {
            AppLogger.error(APP_WIDGET_TAG, REPORTER_TAG, true, "reportOnceFireAndForget error: " + t.getMessage());
        }
    }

    /**
     * A provider counts as added when AppWidgetManager returns at least one bound id for the
     * ComponentName built from context and class. A null array, an empty array or any thrown error
     * gives false.
     */
    private static boolean isWidgetAdded(Context context, Class<?> widgetClass) {
        if (AndroidInstantRuntime.support($ipChange, "93396")) {
            return ((Boolean) $ipChange.ipc$dispatch("93396", new Object[]{context, widgetClass})).booleanValue();
        }
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClass));
            return ids != null && ids.length > 0;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * The result is AccountFacade.isNewUser(), and no other account check is made. A missing
     * facade or an exception gives false, which makes reportWidgets skip the report.
     */
    private static boolean isLoggedIn() {
        if (AndroidInstantRuntime.support($ipChange, "93375")) {
            return ((Boolean) $ipChange.ipc$dispatch("93375", new Object[0])).booleanValue();
        }
        try {
            AccountFacade facade = BaseApplication.getInstance(AccountFacade.class);
            return facade != null && facade.isNewUser();
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static void sendReport(final Map<String, String> activityMap) {
        if (AndroidInstantRuntime.support($ipChange, "93456")) {
            $ipChange.ipc$dispatch("93456", new Object[]{activityMap});
            return;
        }

        // componentActivityMap is itself a JSON string nested as a value, so the data looks like
        // {"componentActivityMap":"{\"widget_extension_ElemeActivityWidget\":\"0\",...}","clientApp":"eleme","ext":"{}"},
        // with outer key order left to HashMap.
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("componentActivityMap", JSON.toJSONString(activityMap));
        bodyMap.put("clientApp", CLIENT_APP);
        bodyMap.put("ext", "{}");

        MtopRequest request = new MtopRequest();
        request.setApiName(REPORT_API_NAME);
        request.setVersion(API_VERSION);
        // The request asks for neither encoding nor a session.
        request.setNeedEcode(false);
        request.setNeedSession(false);
        request.setData(JSON.toJSONString(bodyMap));

        MtopBusiness business = MtopBusinessFactory.buildBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);

        // None of the callbacks retries or reports back to the caller; each outcome is only
        // written to the log.
        MtopManager.asyncRequest(business, BaseOutDo.class, new MtopManager.MtopCallback2() {
            private static transient /* synthetic */ IpChange $ipChange;


            @Override
            public void onSuccess(int reqType, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                if (AndroidInstantRuntime.support($ipChange, "93336")) {
                    $ipChange.ipc$dispatch("93336", new Object[]{this, Integer.valueOf(reqType), mtopResponse, baseOutDo});
                    return;
                }
                super.onSuccess(reqType, mtopResponse, baseOutDo);
                // ok becomes true only when "data" is the literal true, or an object whose
                // "result" is true. Any other shape leaves it false; for example
                // {"data":{"result":false}} logs ok=false. The line is still logged as "report
                // success", because the request itself succeeded.
                boolean ok = false;
                try {
                    if (mtopResponse != null) {
                        JSONObject json = mtopResponse.getDataJsonObject();
                        if (json != null) {
                            Object data = json.opt("data");
                            if (Boolean.TRUE.equals(data)) {
                                ok = true;
                            } else if (data instanceof JSONObject) {
                                ok = ((JSONObject) data).optBoolean("result", false);
                            }
                        }
                    }
                } catch (Throwable e) {
                    AppLogger.error(APP_WIDGET_TAG, REPORTER_TAG, true, "parse response error: " + e.getMessage());
                }
                AppLogger.info(APP_WIDGET_TAG, REPORTER_TAG, true, "report success, ok=" + ok + ", map=" + String.valueOf(activityMap));
            }


            @Override
            public void onFailed(int reqType, MtopResponse mtopResponse) {
                if (AndroidInstantRuntime.support($ipChange, "93311")) {
                    $ipChange.ipc$dispatch("93311", new Object[]{this, Integer.valueOf(reqType), mtopResponse});
                    return;
                }
                super.onFailed(reqType, mtopResponse);
                // A null response logs retCode as "null", and a null or empty retMsg is logged as
                // an empty string.
                AppLogger.error(APP_WIDGET_TAG, REPORTER_TAG, true,
                        "report failed, retCode=" + (mtopResponse == null ? "null" : mtopResponse.getRetCode()) +
                                ", retMsg=" + (mtopResponse == null || TextUtils.isEmpty(mtopResponse.getRetMsg()) ? "" : mtopResponse.getRetMsg()));
            }


            @Override
            public void networkError(int reqType, MtopResponse mtopResponse) {
                if (AndroidInstantRuntime.support($ipChange, "93286")) {
                    $ipChange.ipc$dispatch("93286", new Object[]{this, Integer.valueOf(reqType), mtopResponse});
                    return;
                }
                super.networkError(reqType, mtopResponse);
                AppLogger.error(APP_WIDGET_TAG, REPORTER_TAG, true, "report network error, retCode=" + (mtopResponse == null ? "null" : mtopResponse.getRetCode()));
            }
        });
    }
}
