/*
 * Sends homepage monitoring events to APFAnswers and writes each one to LogFacade as well. report
 * sends an event to a "_count" metric when its biz, stage and phase key was registered through
 * recordStage, and to a "_trace" metric otherwise; it also adds first-time and external-link
 * dimensions. reportValue sends timing values. All methods share static state: the monitorEnabled
 * flag, loaded from Hawk and kept current by an OrangeConfig listener, the set of counted keys,
 * and the set of keys already reported. The first recordStage or report call runs initMonitor;
 * reportValue does not.
 */
package me.ele.base.monitor;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;

public class MonitorTracker {
    private static final String answerEnableKey = "enable_monitor_answer";
    private static final String answerLogKey = "answerlog";
    private static final String configGroup = "android_ele_homepage_monitor";
    /**
     * Stays null until initMonitor runs, and that null check is what triggers initialization.
     */
    private static HashSet<String> countedStages = null;
    private static transient IpChange $ipChange;
    private static final String enabledValue = "1";
    /**
     * Parsed only once, on the first addFirstTimeFlags call, and stays null when the link has no
     * o2i_code value.
     */
    private static String externalChannel = null;
    /**
     * Created lazily in addFirstTimeFlags; a key's presence means report has already sent that
     * event in this process.
     */
    private static HashSet<String> firstTimeKeys = null;
    /**
     * Volatile so a value written by the config listener is seen by threads calling report and
     * reportValue. It starts true, so events sent before initMonitor runs are not dropped.
     */
    private static volatile boolean monitorEnabled = true;

    /**
     * After registration, report calls with the same three values go to the "_count" metric
     * instead of "_trace".
     */
    public static void recordStage(String biz, String stage, String phase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58617")) {
            ipChange.ipc$dispatch("58617", new Object[]{biz, stage, phase});
            return;
        }
        if (countedStages == null) {
            initMonitor();
        }
        countedStages.add(buildKey(biz, stage, phase));
    }

    /**
     * Null maps are replaced with new ones, but non-null maps are changed in place. The caller's
     * own maps receive the phase, status and first-time entries.
     */
    public static void report(String monitorName, String eventPoint, String status, HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58611")) {
            ipChange.ipc$dispatch("58611", new Object[]{monitorName, eventPoint, status, dimensionParam, extra});
            return;
        }
        if (countedStages == null) {
            initMonitor();
        }
        if (monitorEnabled) {
            if (dimensionParam == null) {
                dimensionParam = new HashMap<>();
            }
            dimensionParam.put(DimensionKeys.phaseKey, eventPoint);
            dimensionParam.put("status", status);
            if (extra == null) {
                extra = new HashMap<>();
            }
            addFirstTimeFlags(monitorName, eventPoint, status, dimensionParam, extra);
            // For example, after initMonitor, report("monitor_homepage", "render", "end", ...)
            // matches a preset key and goes to "monitor_homepage_count". The same call with
            // "start" goes to "monitor_homepage_trace".
            if (countedStages.contains(buildKey(monitorName, eventPoint, status))) {
                APFAnswers.getInstance().recordSimpleWithExtras(monitorName + "_count", extra, dimensionParam);
            } else {
                APFAnswers.getInstance().recordSimpleWithExtras(monitorName + "_trace", extra, dimensionParam);
            }
        }
        // Runs whether or not monitoring is enabled, so disabled events still reach the local log.
        // When disabled, maps passed as null are printed as "null".
        LogFacade.logMessage(monitorName, eventPoint, 4, String.format("%s=%s, dimensionParam=%s, extra=%s", "status", status, dimensionParam == null ? "null" : dimensionParam.toString(), extra != null ? extra.toString() : "null"));
    }

    /**
     * The value is sent as a timing metric named monitorName itself, with phase and subBiz
     * dimensions. This method never calls initMonitor, skips the first-time flags, and passes
     * extra through even when it is null.
     */
    public static void reportValue(String monitorName, String eventPoint, String name, long value, HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58614")) {
            ipChange.ipc$dispatch("58614", new Object[]{monitorName, eventPoint, name, new Long(value), dimensionParam, extra});
            return;
        }
        if (monitorEnabled) {
            if (dimensionParam == null) {
                dimensionParam = new HashMap<>();
            }
            dimensionParam.put(DimensionKeys.phaseKey, eventPoint);
            dimensionParam.put(DimensionKeys.subBiz, name);
            APFAnswers.getInstance().recordTimingWithExtras(monitorName, value, extra, dimensionParam);
        }
        LogFacade.logMessage(monitorName, eventPoint, 4, String.format("%s=%s, value=%s,dimensionParam=%s, extra=%s", DimensionKeys.subBiz, name, Long.valueOf(value), dimensionParam == null ? "null" : dimensionParam.toString(), extra != null ? extra.toString() : "null"));
    }

    private static void initMonitor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58607")) {
            ipChange.ipc$dispatch("58607", new Object[0]);
            return;
        }
        // Reads the value the listener last stored in Hawk, defaulting to "1", so the flag is set
        // before any remote config arrives.
        monitorEnabled = "1".equals((String) Hawk.get(answerEnableKey, "1"));
        OrangeConfig.getInstance().registerListener(new String[]{configGroup}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String group, Map<String, String> configs) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "58645")) {
                    ipChange.ipc$dispatch("58645", new Object[]{this, group, configs});
                    return;
                }
                // Ignores the configs argument and re-reads answerlog from the group, defaulting
                // to "1". Any value other than "1" disables reporting, and the raw value is saved
                // to Hawk for the next initMonitor.
                String config = OrangeConfig.getInstance().getConfig(MonitorTracker.configGroup, MonitorTracker.answerLogKey, "1");
                MonitorTracker.monitorEnabled = "1".equals(config);
                Hawk.put(MonitorTracker.answerEnableKey, config);
            }
        }, true);
        // Assigned before the recordStage calls, so their null check passes and they do not call
        // initMonitor again.
        countedStages = new HashSet<>();
        // Presets the end of the locate, request and render homepage stages as counted keys.
        recordStage(MonitorBiz.homepageMonitor, Stage2.locate, "end");
        recordStage(MonitorBiz.homepageMonitor, "request", "end");
        recordStage(MonitorBiz.homepageMonitor, "render", "end");
    }

    private static String buildKey(String biz, String stage, String phase) {
        IpChange ipChange = $ipChange;
        // Plain concatenation with no separator; for example, "monitor_homepage", "render" and
        // "end" give "monitor_homepagerenderend".
        return AndroidInstantRuntime.support(ipChange, "58605") ? (String) ipChange.ipc$dispatch("58605", new Object[]{biz, stage, phase}) : biz + stage + phase;
    }

    private static void addFirstTimeFlags(String monitorName, String eventPoint, String status, HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        String[] split = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58597")) {
            ipChange.ipc$dispatch("58597", new Object[]{monitorName, eventPoint, status, dimensionParam, extra});
            return;
        }
        if (firstTimeKeys == null) {
            firstTimeKeys = new HashSet<>();
            // the external channel is taken from the o2i_code query parameter of the external link
            if (!TextUtils.isEmpty(LaunchStrategy.externalLink)) {
                // For example, "path?a=1&o2i_code=abc" splits into "a=1" and "o2i_code=abc", which
                // gives externalChannel "abc". The key match ignores case, and a later match
                // overwrites an earlier one.
                String[] paths = LaunchStrategy.externalLink.split("\\?");
                if (!(paths == null || paths.length <= 1 || paths[1] == null)) {
                    split = paths[1].split("&");
                }
                if (split != null) {
                    int length = split.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        }
                        String[] keyValue = split[i].split("=");
                        // "o2i_code=" splits into a single element and is skipped. "o2i_code=a=b"
                        // yields only "a".
                        if (keyValue != null && keyValue.length > 1 && keyValue[0] != null && "o2i_code".equalsIgnoreCase(keyValue[0])) {
                            externalChannel = keyValue[1];
                        }
                        i++;
                    }
                }
            }
        }
        dimensionParam.put("isExternalLink", LaunchStrategy.isExternalLink ? "1" : "0");
        // Stores the literal string "null" when no channel was found, so the dimension is always
        // present.
        dimensionParam.put("externalChannel", TextUtils.isEmpty(externalChannel) ? "null" : externalChannel);
        // isFirstTime is "1" only for the first report of a given key in this process; each later
        // report of that key gets "0".
        if (firstTimeKeys.contains(buildKey(monitorName, eventPoint, status))) {
            dimensionParam.put("isFirstTime", "0");
        } else {
            firstTimeKeys.add(buildKey(monitorName, eventPoint, status));
            dimensionParam.put("isFirstTime", "1");
        }
        // The raw link goes into extra instead of the dimension map, and it may be null.
        extra.put("externalLink", LaunchStrategy.externalLink);
    }

    /**
     * homepageMonitor is the biz under which initMonitor presets its counted keys.
     */
    public static final class MonitorBiz {
        public static final String homepageMonitor = "monitor_homepage";
        public static final String homepagePopupMonitor = "monitor_homepage_popup";
    }

    public static final class Phase {
        public static final String end = "end";
        public static final String start = "start";
        public static final String step = "step";
    }

    public static final class Stage2 {
        public static final String fetchTemplate = "fetchTemplate";
        public static final String launch = "launch";
        public static final String locate = "locate";
        public static final String networkCache = "networkCache";
        public static final String render = "render";
        public static final String request = "request";
    }

    /**
     * phaseKey is private but the outer class can read it, since nested-class members are
     * accessible to it. report writes the literal "status", which has the same value as statusKey.
     */
    public static final class DimensionKeys {
        public static final String errorCode = "errorCode";
        public static final String event = "event";
        private static final String phaseKey = "phase";
        private static final String statusKey = "status";
        public static final String subBiz = "subBiz";
        public static final String success = "success";
        public static final String type = "type";
    }

    public static final class ResultKeys {
        public static final String blockCode = "blockCode";
        public static final String description = "desc";
        public static final String errorMessage = "errorMsg";
        public static final String request = "request";
        public static final String response = "response";
        public static final String traceId = "traceId";
    }
}
