/*
 * Static helpers for the tracking tools' heatmap and page-location features. They measure the
 * screen in its natural orientation, run JavaScript in three kinds of web container, classify an
 * activity as a native, H5 or mini-app page, and filter event arguments for the heatmap. For
 * JavaScript, evaluateJavascript tries the platform WebView first, then the reflectively matched
 * com.uc.webview.export.WebView class, then a view tagged with a MUSInstance. No state is kept
 * between calls.
 */
package com.ralrolia.android.ltracker.logtools.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.util.TypeUtils;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerAdapterHelper;
import com.ralrolia.android.ltracker.logtools.heatmap.HeatMapManager;
import com.ralrolia.android.ltracker.logtools.spmlocation.SpmLocation;
import com.ralrolia.android.ltracker.logtools.utils.device.DeviceInfo;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.ReflectUtils;

import java.util.HashMap;
import java.util.Map;

public class ToolsUtils {

    public static DeviceInfo readScreenSize(Context context) {
        final Point point = new Point();
        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize includes the system bars, so the result is the full panel size rather than
        // the usable app area.
        wm.getDefaultDisplay().getRealSize(point);
        DeviceInfo deviceInfo = new DeviceInfo();
        int curRotation = wm.getDefaultDisplay().getRotation();
        int curWidth = point.x;
        int curHeight = point.y;
        // Rotation values 1 and 3 are the 90 and 270 degree turns, where the axes swap. For
        // example, a 1080x2340 panel reported as 2340x1080 in landscape still yields width 1080
        // and height 2340.
        if (curRotation%2 == 0) {
            deviceInfo.setScreenWidth(curWidth);
            deviceInfo.setScreenHeight(curHeight);
        } else {
            deviceInfo.setScreenHeight(curWidth);
            deviceInfo.setScreenWidth(curHeight);
        }
        return deviceInfo;
    }

    /**
     * Nothing happens for a null view or a view matching none of the three kinds. The MUS route
     * drops the callback, so callers get no result from it.
     */
    public static void evaluateJavascript(View webView, String jsCode, ValueCallback<String> callback) {
        if (webView == null) {
            return;
        }
        if (webView instanceof WebView) {
            ((WebView)webView).evaluateJavascript(jsCode, callback);
        } else if (ReflectUtils.isAssignableFrom("com.uc.webview.export.WebView", webView.getClass())) {
            // The class is matched by name, so this code needs no compile-time dependency on that
            // WebView.
            ReflectUtils.invoke(webView, "evaluateJavascript", jsCode, callback);
        } else if (ToolsUtils.isMUSWebview(webView)) {
            ToolsUtils.invokeEvaluateJavascriptForMUS(webView, jsCode);
        }
    }

    public static boolean isWebview(View webView) {
        if (webView != null && (webView instanceof WebView || ReflectUtils.isAssignableFrom("com.uc.webview.export.WebView", webView.getClass()))) {
            return true;
        }
        return false;
    }

    public static boolean isMUSWebview(View webView) {
        if (webView == null) {
            return false;
        }
        // The instance is read from the tag id supplied by LTrackerUtils.
        // invokeEvaluateJavascriptForMUS repeats this same check before calling into the instance.
        Object musInstance = webView.getTag(LTrackerUtils.getWXInstTagId());
        if (musInstance != null && ReflectUtils.isAssignableFrom("com.taobao.android.weex_framework.MUSInstance", musInstance.getClass())) {
            return true;
        }
        return false;
    }

    private static void invokeEvaluateJavascriptForMUS(View webView, String jsCode) {
        if (webView == null) {
            return;
        }
        Object musInstance = webView.getTag(LTrackerUtils.getWXInstTagId());
        if (musInstance != null && ReflectUtils.isAssignableFrom("com.taobao.android.weex_framework.MUSInstance", musInstance.getClass())) {
            // The script is passed as bytes in the platform default charset, together with the
            // "ltracker_heatmap" label.
            ReflectUtils.invoke(musInstance, "executeScript", jsCode.getBytes(), "ltracker_heatmap");
        }
    }

    /**
     * The activity's class name is checked in order against the adapter's H5, PHA and mini lists,
     * and the first match wins. A PHA match is also reported as H5. With no adapter or no match,
     * the page counts as NATIVE.
     */
    public static SpmLocation.PageType getPageType(Activity activity) {
        if (activity == null) {
            return SpmLocation.PageType.NATIVE;
        }
        LTrackerAdapterHelper.ILTrackerAdapter lTrackerAdapter = LTrackerAdapterHelper.getlTrackerAdapter();
        if (lTrackerAdapter != null) {
            if (lTrackerAdapter.getH5PageClasses() != null) {
                if (lTrackerAdapter.getH5PageClasses().contains(activity.getComponentName().getClassName())) {
                    return SpmLocation.PageType.H5;
                }
            }
            if (lTrackerAdapter.getPHAPageClasses() != null) {
                if (lTrackerAdapter.getPHAPageClasses().contains(activity.getComponentName().getClassName())) {
                    return SpmLocation.PageType.H5;
                }
            }
            if (lTrackerAdapter.getMiniPageClasses() != null) {
                if (lTrackerAdapter.getMiniPageClasses().contains(activity.getComponentName().getClassName())) {
                    return SpmLocation.PageType.MINIAPP;
                }
            }
        }
        return SpmLocation.PageType.NATIVE;
    }

    /**
     * Only non-blank keys in the heatmap manager's expand list are kept, in a new map. JSON values
     * are URL-encoded and other values are copied as strings. For example, with expand list [a],
     * {a: "{\"x\":1}", b: "c"} keeps a as encoded JSON and drops b.
     */
    public static Map<String, String> filterArgs(Map<String, String> args) {
        Map<String, String> map = new HashMap<String, String>();
        if (args == null || args.isEmpty()) {
            return map;
        }
        for (String key : args.keySet()) {
            if (HeatMapManager.instance().getExpandList().contains(key)) {
                if (StringUtils.isNotBlank(key)) {
                    String jsonString = TypeUtils.castToString(args.get(key));
                    if (LTrackerUtils.isJson(jsonString)) {
                        map.put(key, LTrackerUtils.urlEncode(jsonString));
                    } else {
                        map.put(key, jsonString);
                    }
                }
            }
        }
        return map;
    }
}
