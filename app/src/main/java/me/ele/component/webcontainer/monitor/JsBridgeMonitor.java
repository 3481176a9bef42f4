/*
 * Extends the WindVane bridge monitor to report unsuccessful JS bridge returns and parameter parse
 * errors through EleWebReporter. It keeps two static name lists and a sampling ratio, read from
 * the "WindVane" Orange namespace: bridges to force-report and bridges marked for reopen, which
 * isReopen checks. Creating an instance registers a listener that reloads both lists when that
 * config changes; until then the lists are empty and the ratio is 0.2. The state is static, so
 * every instance and the static helpers share it.
 */
package me.ele.component.webcontainer.monitor;

import android.taobao.windvane.monitor.WVJsMonitor;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class JsBridgeMonitor extends WVJsMonitor {
    /**
     * Bridge names whose returns are reported even on success, subject to sampling.
     */
    private static List<String> forceReportNames = new ArrayList<>();
    private static List<String> reopenNames = new ArrayList<>();
    /**
     * Compared against Math.random(); 0.2 lets about one in five listed calls through, a value of
     * 1 or more lets every call through, and 0 or less lets none through.
     */
    private static double sampleRatio = 0.2;

    public JsBridgeMonitor() {
        OrangeConfig.getInstance().registerListener(new String[]{"WindVane"}, (configName, configs) -> JsBridgeMonitor.this.onConfigChanged(configName, configs), true);
    }

    /**
     * Both arguments are ignored; any change in the namespace reloads both lists from scratch.
     */
    private void onConfigChanged(String configName, Map configs) {
        loadReportConfig();
        loadReopenConfig();
    }

    @Override
    public void onJsBridgeReturn(String basetype, String type, String ret, String callback, String url) {
        super.onJsBridgeReturn(basetype, type, ret, callback, url);
        if (!TextUtils.isEmpty(ret)) {
            // listed bridges are force-reported, sampled by the configured ratio
            boolean isForceReport = (!forceReportNames.isEmpty() && forceReportNames.contains(basetype)) && getSampleRatio() > Math.random();
            if (!isForceReport) {
                // HY_SUCCESS、HY_REGISTERPLUGIN不报警，其它返回码需要报警
                if (ret.startsWith("HY_SUCCESS") || ret.startsWith("HY_REGISTERPLUGIN")) {
                    return;
                }
            }
            HashMap<String, String> tags = new HashMap<>();
            // Force reports get a prefixed name and their own url tag; ordinary reports keep the
            // bare base type as the name.
            if (isForceReport) {
                tags.put("name", "force_report_" + basetype);
                tags.put("url", url);
            } else {
                tags.put("name", basetype);
            }
            tags.put("ret", ret);
            tags.put("nativeName", type);
            // The callback string is sent as the message.
            EleWebReporter.reportErrorWithDetails(null, url, MonitorConstants.ERROR_JSBRIDGE, callback, tags, null);
        }
    }

    @Override
    public void commitParamParseError(String urlString, String reason, String errStack, String invokeMethod) {
        super.commitParamParseError(urlString, reason, errStack, invokeMethod);
        HashMap<String, String> tags = new HashMap<>();
        tags.put("invokeMethod", invokeMethod);
        // The stack and the reason are joined into a single message, and the invoke method becomes
        // a tag.
        EleWebReporter.reportErrorWithDetails(null, urlString, MonitorConstants.ERROR_PARAM_PARSE, errStack + ", " + reason, tags, null);
    }

    public void loadReportConfig() {
        try {
            // Cleared before reading, so an empty or malformed config leaves no stale names
            // behind.
            forceReportNames.clear();
            String jsBridgeListStr = OrangeConfig.getInstance().getConfig("WindVane", "jsBridgeReportList", "");
            if (!TextUtils.isEmpty(jsBridgeListStr)) {
                try {
                    JSONArray jsonArray = new JSONArray(jsBridgeListStr);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String name = jsonArray.getString(i);
                            if (!TextUtils.isEmpty(name)) {
                                forceReportNames.add(name);
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }

            // A value that cannot be parsed throws NumberFormatException, which the outer catch
            // handles, so the previous ratio stays in effect.
            sampleRatio = Double.parseDouble(OrangeConfig.getInstance().getConfig("WindVane", "jsBridgeSampleRatio", "0.2"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A static path for callers outside this monitor; unlike onJsBridgeReturn it reports every
     * call for a listed name, with no sampling.
     */
    public static void reportForceJsBridge(String nativeName, String url, String ret, String callback) {
        try {
            if (TextUtils.isEmpty(nativeName)) {
                return;
            }
            if (forceReportNames.isEmpty() || !forceReportNames.contains(nativeName)) {
                return;
            }
            HashMap<String, String> tags = new HashMap<>();
            tags.put("name", "force_report_" + nativeName);
            // Missing values are replaced with the fixed placeholder so that each tag has a value.
            // The callback goes into the nativeName tag here.
            tags.put("url", TextUtils.isEmpty(url) ? "unkonwn" : url);
            tags.put("ret", TextUtils.isEmpty(ret) ? "unkonwn" : ret);
            tags.put("nativeName", TextUtils.isEmpty(callback) ? "unkonwn" : callback);
            EleWebReporter.reportErrorWithDetails(null, url, MonitorConstants.ERROR_JSBRIDGE, "force_report_JsBridge", tags, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void loadReopenConfig() {
        try {
            // Cleared first, so config without a list, or with an invalid one, turns off reopen
            // for every name.
            reopenNames.clear();
            String jsBridgeListStr = OrangeConfig.getInstance().getConfig("WindVane", "jsBridgeReopenList", "");
            if (!TextUtils.isEmpty(jsBridgeListStr)) {
                try {
                    JSONArray jsonArray = new JSONArray(jsBridgeListStr);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String name = jsonArray.getString(i);
                            if (!TextUtils.isEmpty(name)) {
                                reopenNames.add(name);
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isReopen(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Stays false for every name until a config load has filled the reopen list.
        return reopenNames.contains(name);
    }

    public static List<String> getForceReportNames() {
        // Returns the shared static list itself, which loadReportConfig clears and refills in
        // place.
        return forceReportNames;
    }

    public static double getSampleRatio() {
        return sampleRatio;
    }
}
