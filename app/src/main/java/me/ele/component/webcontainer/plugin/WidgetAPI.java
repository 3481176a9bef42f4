/*
 * Bridge plugin that answers page questions about home screen widgets: whether a widget kind is
 * installed, whether the system can pin widgets directly, and opening an intro screen for a kind.
 * Each call is logged to both LogUtil2 and AppLogger before its action is matched. The installed
 * and pin-support queries reply at once. The intro action sends no reply from this class; for the
 * brandDay kind it instead passes the callback to AppWidgetACouponBusinessProvider.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.widget.AppAssistantWidgetChiHuoDouProvider;
import me.ele.android.widget.AppAssistantWidgetProvider;
import me.ele.android.widget.AppWidgetACouponBusinessProvider;
import me.ele.android.widget.AppWidgetMessageProvider;
import me.ele.android.widget.service.AppWidgetUtils;
import me.ele.base.AppLogger;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.SchemeDispatcher;

import org.json.JSONException;

public class WidgetAPI extends WVApiPlugin {
    private static transient IpChange $ipChange;
    private static final String TAG = "WidgetAPI";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66269")) {
            return (Boolean) change.ipc$dispatch("66269", new Object[]{this, action, params, callback});
        }
        LogUtil2.error(TAG, "execute: " + action + "  " + params);
        AppLogger.logInfo("app_widget", "WidgetAPI", "execute: " + action + "  " + params);
        if (TextUtils.equals(action, "hasWidgetInstalled")) {
            // params must be JSON with a kind field. They are parsed with fastjson, while the
            // reply is built with org.json, which is why that class is written with its full name.
            String widgetType = JSONObject.parseObject(params).getString("kind");
            WVResult result = new WVResult();
            org.json.JSONObject object = new org.json.JSONObject();
            // kind is matched against a widget provider's full class name, or the literal brandDay
            // key, and each maps to one key for AppWidgetUtils.hasNoWidget. For example, the
            // message provider's class name checks widget_message. The result is negated, so
            // install is true when such a widget exists.
            if (TextUtils.equals(AppAssistantWidgetChiHuoDouProvider.class.getName(), widgetType)) {
                try {
                    object.put("install", !AppWidgetUtils.hasNoWidget("widget_chihuodou"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(AppWidgetMessageProvider.class.getName(), widgetType)) {
                try {
                    object.put("install", !AppWidgetUtils.hasNoWidget("widget_message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(AppAssistantWidgetProvider.class.getName(), widgetType)) {
                try {
                    object.put("install", !AppWidgetUtils.hasNoWidget("widget_assistant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals("widget_extension_brandDay", widgetType)) {
                try {
                    object.put("install", !AppWidgetUtils.hasNoWidget("widget_extension_brandDay"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An unrecognised kind still gets success, with an empty data object that has no
            // install field.
            result.setSuccess();
            result.setData(object);
            callback.success(result);
            return true;
        }
        if (TextUtils.equals(action, "showWidgetIntroAndCheck")) {
            String widgetType = JSONObject.parseObject(params).getString("kind");
            // The raw kind becomes the from query value of the intro scheme URL, opened from the
            // plugin's own context.
            SchemeDispatcher.dispatchUrl(getContext(), String.format("eleme://home_widget_intro?from=%s", widgetType));
            if (TextUtils.equals("widget_extension_brandDay", widgetType)) {
                // The callback is handed over through a static setter on
                // AppWidgetACouponBusinessProvider; this method sends no reply for any kind.
                AppWidgetACouponBusinessProvider.setWVCallBack(callback);
            }
            return true;
        } else if (!TextUtils.equals(action, "isSupportInstallDirectly")) {
            return false;
        } else {
            WVResult result = new WVResult();
            org.json.JSONObject object = new org.json.JSONObject();
            try {
                // data.support is the boolean from AppWidgetUtils.isPinWidgetSupported, sent as a
                // success reply.
                object.put("support", AppWidgetUtils.isPinWidgetSupported());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.setSuccess();
            result.setData(object);
            callback.success(result);
            return true;
        }
    }
}
