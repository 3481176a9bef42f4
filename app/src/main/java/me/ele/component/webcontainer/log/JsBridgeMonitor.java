/*
 * Extends WindVane's JS bridge monitor to report failed bridge calls and parameter parse errors
 * through EWebReporter. Two API name lists and a sample ratio live in static fields, shared by all
 * instances and the static helpers. They are reloaded from the WindVane config group by a listener
 * that the constructor registers. For APIs on the report list, a random share of calls is reported
 * even when they succeed. The reopen list is only exposed for lookup by other code.
 */
package me.ele.component.webcontainer.log;

import android.taobao.windvane.monitor.WVJsMonitor;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * jsbridge报错上报
 */
public class JsBridgeMonitor extends WVJsMonitor {

    // jsbridge报错上报配置体系
    private static List<String> reportList = new ArrayList<String>();

    // 重载白名单列表
    private static List<String> reopenList = new ArrayList<String>();

    // 对白名单中的接口默认采样比例
    private static double sampleRatio = 0.2;

    /**
     * Each new instance registers its own listener, and every listener reloads the same static
     * fields.
     */
    public JsBridgeMonitor() {
        OrangeConfig.getInstance().registerListener(new String[]{"WindVane"},
                (group, areViewChanged) -> onOrangeConfigChanged(group, areViewChanged), true);
    }

    /**
     * The group and changed-key arguments are ignored; both lists and the ratio are reread on
     * every change.
     */
    private void onOrangeConfigChanged(String s, Map map) {
        loadReportConfig();
        loadReopenList();
    }

    @Override
    public void onJsBridgeReturn(String api, String nativeApi, String ret, String retString, String url) {
        super.onJsBridgeReturn(api, nativeApi, ret, retString, url);

        // An empty result is never reported. With the default ratio 0.2, Math.random() falls below
        // it about one call in five; a ratio of 0 never forces a report, and a ratio of 1 or more
        // forces every call.
        if (!TextUtils.isEmpty(ret)) {
            // 白名单中的接口按采样比例强制上报
            boolean forceReport = !reportList.isEmpty() && reportList.contains(api) && getSampleRatio() > Math.random();

            // 强制上报时HY_SUCCESS和HY_REGISTERPLUGIN也要上报
            // 否则上述正常接口(HY_SUCCESS和HY_REGISTERPLUGIN)不上报
            if (forceReport || (!ret.startsWith("HY_SUCCESS") && !ret.startsWith("HY_REGISTERPLUGIN"))) {

                Map<String,String> tags = new HashMap<>();
                // Forced reports get a prefixed name and an explicit url tag, which keeps them
                // apart from ordinary failures of the same API.
                if (forceReport) {
                    tags.put("name", "force_report_" + api);
                    tags.put("url", url);
                } else {
                    tags.put("name", api);
                }

                tags.put("ret", ret);
                tags.put("nativeName", nativeApi);
                // retString becomes the message; the cast holds because tags was created as a
                // HashMap.
                EWebReporter.reportWithExtras(null, url, "EWV_ERROR_jsbridge", retString, (HashMap<String, String>) tags, null);
            }
        }
    }

    @Override
    public void commitParamParseError(String url, String errorStr, String param, String invokeMethod) {
        super.commitParamParseError(url, errorStr, param, invokeMethod);

        Map<String,String> tags = new HashMap<>();
        tags.put("invokeMethod", invokeMethod);
        // The message joins the raw parameter text and the parse error, separated by a comma.
        EWebReporter.reportWithExtras(null, url, "EWV_ERROR_param_parse", param + ", " + errorStr, (HashMap<String, String>) tags, null);
    }

    public void loadReportConfig() {
        try {
            // Cleared first so names dropped from config disappear; invalid JSON keeps only the
            // entries read before the failure.
            reportList.clear();

            String names = OrangeConfig.getInstance().getConfig("WindVane", "jsBridgeReportList", "");
            if (!TextUtils.isEmpty(names)) {
                try {
                    JSONArray jsonArray = new JSONArray(names);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String name = jsonArray.getString(i);
                            if (!TextUtils.isEmpty(name)) {
                                reportList.add(name);
                            }
                        }
                    }
                } catch (Throwable ignored) {}
            }

            // 在白名单中的接口，错误会根据采样比例被采样上报
            sampleRatio = Double.parseDouble(OrangeConfig.getInstance().getConfig("WindVane", "jsBridgeSampleRatio", "0.2"));

        } catch (Exception e) {
            // A ratio that is not a number lands here and leaves the previous sampleRatio in
            // place, while the report list has already been reloaded.
            e.printStackTrace();
        }
    }

    /**
     * 强制上报在jsbridge白名单中的接口的错误
     */
    public static void reportForcedJsBridgeError(String api, String url, String ret, String nativeApi) {
        try {
            // Unlike onJsBridgeReturn, this skips sampling: every listed API is reported, and
            // missing values become the placeholder text shown.
            if (!TextUtils.isEmpty(api) && !reportList.isEmpty() && reportList.contains(api)) {
                Map<String, String> tags = new HashMap<>();
                tags.put("name", "force_report_" + api);
                tags.put("url", TextUtils.isEmpty(url) ? "unkonwn" : url);
                tags.put("ret", TextUtils.isEmpty(ret) ? "unkonwn" : ret);
                tags.put("nativeName", TextUtils.isEmpty(nativeApi) ? "unkonwn" : nativeApi);
                EWebReporter.reportWithExtras(null, url, "EWV_ERROR_jsbridge", "force_report_JsBridge", (HashMap<String, String>) tags, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void loadReopenList() {
        try {
            // Same loading rules as the report list: cleared first, empty names skipped, and
            // entries before a JSON failure kept.
            reopenList.clear();
            String reopenListStr = OrangeConfig.getInstance().getConfig("WindVane", "jsBridgeReopenList", "");
            if (!TextUtils.isEmpty(reopenListStr)) {
                try {
                    JSONArray jsonArray = new JSONArray(reopenListStr);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String name = jsonArray.getString(i);
                            if (!TextUtils.isEmpty(name)) {
                                reopenList.add(name);
                            }
                        }
                    }
                } catch (Throwable ignored) {}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isInReopenList(String api) {
        // Empty names are never treated as listed.
        if (TextUtils.isEmpty(api)) {
            return false;
        }

        return reopenList.contains(api);
    }

    public static List<String> getReportList() {
        // Returns the static list itself, which the next config change clears and refills.
        return reportList;
    }

    public static double getSampleRatio() {
        return sampleRatio;
    }
}
