/*
 * Extends WindVane's JS-bridge monitor to forward failed bridge returns and parameter parse errors
 * to MonitorReporter under ERROR_JSBRIDGE and ERROR_PARAM_PARSE. Two static name lists and a
 * sample ratio from the "WindVane" Orange group steer it. The report list names bridge calls that
 * are reported even on success, at the sampled ratio. The reopen list is only exposed through
 * isJsBridgeReopen. Both lists are refilled only inside the Orange listener registered by the
 * constructor. Because all this state is static, every instance and the static helpers share it.
 */
package me.ele.component.webcontainer.logging;

import android.taobao.windvane.monitor.WVJsMonitor;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * JS Bridge 异常监测
 *
 */
public class JsBridgeMonitor extends WVJsMonitor {

    /**
     * Filled from the jsBridgeReportList config. While it is empty, forced reporting is off.
     */
    private static List<String> jsBridgeReportList = new ArrayList<>();
    private static List<String> jsBridgeReopenList = new ArrayList<>();
    /**
     * Compared against Math.random() in [0,1), so 0.2 forces about one report in five for listed
     * names.
     */
    private static double jsBridgeSampleRatio = 0.2;

    /**
     * Each construction registers another listener, and every one of them reloads both lists.
     */
    public JsBridgeMonitor() {
        OrangeConfig.getInstance().registerListener(new String[]{"WindVane"}, (group, configs)
                -> onOrangeConfigChanged(group, configs), true);
    }

    /**
     * The group and changed keys are ignored; both lists are reread in full.
     */
    private void onOrangeConfigChanged(String group, Map configs) {
        reloadReportConfig();
        reloadReopenConfig();
    }

    /**
     * JSBridge 调用返回异常监测。
     */
    @Override
    public void onJsBridgeReturn(String name, String nativeName, String ret, String message, String url) {
        super.onJsBridgeReturn(name, nativeName, ret, message, url);
        // A call with an empty return string is never reported, even if its name is listed.
        if (TextUtils.isEmpty(ret)) {
            return;
        }

        // Example: name "foo" is listed and the ratio is 0.2. A random draw of 0.13 forces a
        // report; a draw of 0.5 does not, so a successful "foo" return is then skipped.
        boolean forceReport = !jsBridgeReportList.isEmpty()
                && jsBridgeReportList.contains(name)
                && getSampleRatio() > Math.random();

        // Returns starting with HY_SUCCESS or HY_REGISTERPLUGIN count as normal. Any other return
        // is reported whether or not the name is listed.
        if (!forceReport && (ret.startsWith("HY_SUCCESS") || ret.startsWith("HY_REGISTERPLUGIN"))) {
            return;
        }

        HashMap<String, String> reqInfos = new HashMap<>();
        if (forceReport) {
            // The prefix sets forced reports apart from real failures, and only forced reports
            // carry the URL as a tag.
            reqInfos.put("name", "force_report_" + name);
            reqInfos.put("url", url);
        } else {
            reqInfos.put("name", name);
        }
        reqInfos.put("ret", ret);
        reqInfos.put("nativeName", nativeName);
        // The message is passed as eventCode, which MonitorReporter stores as the "msg" extra.
        MonitorReporter.reportErrorWithData(null, url,
                MonitorConstants.ERROR_JSBRIDGE,
                message, reqInfos,
                null);
    }

    /**
     * Jsbridge 调用参数解析错误监测
     */
    @Override
    public void commitParamParseError(String url, String originParams, String parseResult, String method) {
        super.commitParamParseError(url, originParams, parseResult, method);
        HashMap<String, String> reqInfos = new HashMap<>();
        // Only the method becomes a tag. The parse result and the original params are joined into
        // the event message.
        reqInfos.put("invokeMethod", method);
        MonitorReporter.reportErrorWithData(null, url,
                MonitorConstants.ERROR_PARAM_PARSE,
                parseResult + ", " + originParams, reqInfos,
                null);
    }


    public void reloadReportConfig() {
        try {
            // The list is cleared first so that removed names stop applying. If parsing then
            // fails, the list stays empty.
            jsBridgeReportList.clear();
            String reportListText = OrangeConfig.getInstance().getConfig("WindVane",
                    "jsBridgeReportList", "");

            if (!TextUtils.isEmpty(reportListText)) {
                try {
                    JSONArray jsonArray = new JSONArray(reportListText);
                    // Blank entries are skipped. A malformed JSON array is swallowed silently, and
                    // the ratio is still read afterwards.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String event = jsonArray.getString(i);
                            if (!TextUtils.isEmpty(event)) {
                                jsBridgeReportList.add(event);
                            }
                        }
                    }
                } catch (Throwable t) {
                }
            }
            // A non-numeric ratio throws NumberFormatException, which is caught below, so the
            // previous ratio is kept.
            jsBridgeSampleRatio = Double.parseDouble(OrangeConfig.getInstance().getConfig("WindVane",
                    "jsBridgeSampleRatio", "0.2"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point for callers outside the return callback. It applies no sampling and
     * reports whenever the event is listed, putting the literal "unkonwn" in place of empty
     * fields.
     */
    public static void reportForceJsBridge(String event, String url, String ret, String nativeName) {
        try {
            if (!TextUtils.isEmpty(event) && !jsBridgeReportList.isEmpty() && jsBridgeReportList.contains(event)) {
                HashMap<String, String> reqInfos = new HashMap<>();
                reqInfos.put("name", "force_report_" + event);
                reqInfos.put("url", TextUtils.isEmpty(url) ? "unkonwn" : url);
                reqInfos.put("ret", TextUtils.isEmpty(ret) ? "unkonwn" : ret);
                reqInfos.put("nativeName", TextUtils.isEmpty(nativeName) ? "unkonwn" : nativeName);
                MonitorReporter.reportErrorWithData(null, url,
                        MonitorConstants.ERROR_JSBRIDGE,
                        "force_report_JsBridge", reqInfos,
                        null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same parsing as reloadReportConfig but into the reopen list, with no ratio.
     */
    private void reloadReopenConfig() {
        try {
            jsBridgeReopenList.clear();
            String reportListText = OrangeConfig.getInstance().getConfig("WindVane",
                    "jsBridgeReopenList", "");

            if (!TextUtils.isEmpty(reportListText)) {
                try {
                    JSONArray jsonArray = new JSONArray(reportListText);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String event = jsonArray.getString(i);
                            if (!TextUtils.isEmpty(event)) {
                                jsBridgeReopenList.add(event);
                            }
                        }
                    }
                } catch (Throwable t) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Membership is an exact string match, and an empty name is never reopened.
     */
    public static boolean isJsBridgeReopen(String event) {
        if (TextUtils.isEmpty(event)) {
            return false;
        }
        return jsBridgeReopenList.contains(event);
    }

    /**
     * Returns the live static list, so it changes when the next config reload clears and refills
     * it.
     */
    public static List<String> getReportList() {
        return jsBridgeReportList;
    }

    public static double getSampleRatio() {
        return jsBridgeSampleRatio;
    }
}
