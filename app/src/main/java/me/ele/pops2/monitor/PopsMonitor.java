/*
 * Central reporting point for the pops monitors: each call turns dimension and extra maps into an
 * APFAnswers event under module "epops" and also writes a local LogUtil2 line. The process-wide
 * switch monitorEnabled gates only the APFAnswers part. It is read from Hawk at first use and
 * updated whenever the Orange config group changes, with the new value saved back to Hawk.
 * markPhaseSeen registers monitor/phase/status combinations in seenKeys, and logPhase sends
 * registered ones to the monitor's _count event and all others to its _trace event; both run
 * initMonitor lazily while seenKeys is null.
 */
package me.ele.pops2.monitor;

import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * pops unified monitor sdk
 */
public class PopsMonitor {

    /**
     * Passed as the module on every APFAnswers call in this class.
     */
    public static final String MODULE_NAME = "epops";
    private static final String CONFIG_GROUP = "and_pops2_monitor";
    private static final String CONFIG_ANSWERLOG_KEY = "answerlog";

    /**
     * Hawk key holding the last config value, so a switch set by an earlier config update applies
     * at the next launch before any new update arrives.
     */
    private static final String HAWK_ENABLE_KEY = "enable_monitor_answer";

    /**
     * Only this exact string enables reporting; any other config value, including an empty string,
     * turns it off.
     */
    private static final String ENABLED_VALUE = "1";

    /**
     * Starts true, so calls made before initMonitor still report; logTiming and logCustom never
     * trigger initMonitor. The field is volatile so a write from the config listener is visible to
     * logging calls on other threads.
     */
    private static volatile boolean monitorEnabled = true;
    /**
     * Null until initMonitor runs; markPhaseSeen and logPhase treat null as "not yet initialised".
     */
    private static HashSet<String> seenKeys;

    private static void initMonitor() {
        // A missing Hawk entry defaults to "1", so monitoring stays on until a config says
        // otherwise.
        monitorEnabled = ENABLED_VALUE.equals(Hawk.get(HAWK_ENABLE_KEY, ENABLED_VALUE));
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                // The value is re-read from the group rather than taken from the configs argument;
                // a missing key again defaults to "1".
                String enableConfig = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, CONFIG_ANSWERLOG_KEY, ENABLED_VALUE);
                monitorEnabled = ENABLED_VALUE.equals(enableConfig);
                // Saving the raw string lets the next initMonitor restore the same on/off state.
                Hawk.put(HAWK_ENABLE_KEY, enableConfig);
            }
        }, true);
        // Assigned last, after the listener is registered; callers test seenKeys for null, so
        // initMonitor can be entered again until this line has run.
        seenKeys = new HashSet<>();
    }

    /**
     * Registers a combination so later logPhase calls with the same monitor, phase and status are
     * counted; adding a duplicate has no effect.
     */
    public static void markPhaseSeen(String monitor, String phase, String type) {
        if (seenKeys == null) {
            initMonitor();
        }
        seenKeys.add(buildKey(monitor, phase, type));
    }

    /**
     * 链路打点一般传递三种参数：
     * 1、status：start；end；step 等，已通过markPhaseSeen标记的组合按count上报，其余按trace上报。
     * 2、dimensionParam：为维度，最终会一起汇报给monitor
     * 3、extra：为扩展字段，一起汇报给monitor，同时PopsMonitor统一放在LogUtil进行打印
     */
    public static void logPhase(String monitor, String phase, String type, HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        if (seenKeys == null) {
            initMonitor();
        }
        // When reporting is disabled, the maps are left untouched and only the local log line
        // below is written.
        if (monitorEnabled) {
            if (dimensionParam == null) {
                dimensionParam = new HashMap<>();
            }
            // These puts change the caller's map, so a map reused across calls carries the last
            // phase and status.
            dimensionParam.put(CommonKeys.PHASE, phase);
            dimensionParam.put(CommonKeys.STATUS, type);
            if (extra == null) {
                extra = new HashMap<>();
            }
            // Example: monitor_homepage_popup, request, end builds
            // monitor_homepage_popuprequestend, which HomepagePopupMonitor registers, so the event
            // is monitor_homepage_popup_count; with status start it becomes
            // monitor_homepage_popup_trace.
            if (seenKeys.contains(buildKey(monitor, phase, type))) { // exist then count
                APFAnswers.getInstance().trackClickWithBuilder(monitor + "_count", extra, dimensionParam,
                        MODULE_NAME, LogLevel2.Info);
            } else {
                APFAnswers.getInstance().trackClickWithBuilder(monitor + "_trace", extra, dimensionParam,
                        MODULE_NAME, LogLevel2.Info);
            }
        }
        // Written whether or not reporting is enabled; null maps print as "null".
        LogUtil2.log(monitor, phase, Log.INFO, String.format("%s=%s, dimensionParam=%s, extra=%s",
                CommonKeys.STATUS, type,
                dimensionParam == null ? "null" : dimensionParam.toString(),
                extra != null ? extra.toString() : "null"));
    }

    /**
     * Does not call initMonitor, so it uses whatever monitorEnabled holds at the time; it adds
     * phase and subBiz dimensions but no status, and passes extra on as given.
     */
    public static void logTiming(String monitor, String phase, String subBiz, long time, HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        if (monitorEnabled) {
            if (dimensionParam == null) {
                dimensionParam = new HashMap<>();
            }
            dimensionParam.put(CommonKeys.PHASE, phase);
            dimensionParam.put(CommonKeys.SUB_BIZ, subBiz);
            APFAnswers.getInstance().trackTimingWithBuilder(monitor,
                    time,
                    extra,
                    dimensionParam,
                    MODULE_NAME, LogLevel2.Info);
        }

        LogUtil2.log(monitor, phase, Log.INFO, String.format("timing:%s=%s, value=%s,dimensionParam=%s, extra=%s",
                CommonKeys.SUB_BIZ, subBiz, time,
                dimensionParam == null ? "null" : dimensionParam.toString(),
                extra != null ? extra.toString() : "null")
        );
    }

    /**
     * Plain concatenation with no separator; for example, ("monitor_cdp_popup", "render", "")
     * gives "monitor_cdp_popuprender".
     */
    private static String buildKey(String monitor, String phase, String type) {
        return monitor + phase + type;
    }

    /**
     * 可以自定义timeFields的监控
     * 其他使用形式，请参考logPhase
     */
    public static void logCustom(String monitor, String phase, HashMap<String, Number> timeFields, HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        if (monitorEnabled) {
            if (dimensionParam == null) {
                dimensionParam = new HashMap<>();
            }
            // Only phase is added as a dimension here; logCustom sends no status.
            dimensionParam.put(CommonKeys.PHASE, phase);


            if (extra == null) {
                extra = new HashMap<>();
            }
            if (timeFields == null) {
                timeFields = new HashMap<>();
            }
            // Arguments go in a different order from the other calls: measures first, then
            // dimensions, then extra.
            APFAnswers.getInstance().trackWebImageWithBuilder(monitor,
                    timeFields,
                    dimensionParam,
                    extra,
                    MODULE_NAME, LogLevel2.Info);
        }

        LogUtil2.log(monitor, phase, Log.INFO, String.format("logCustom=%s, timeFields=%s, dimensionParam=%s, extra=%s",
                monitor,
                timeFields == null ? "null" : timeFields.toString(),
                dimensionParam == null ? "null" : dimensionParam.toString(),
                extra != null ? extra.toString() : "null")
        );
    }

    /**
     * 监控名
     */
    public static final class MonitorNameKeys {
        /**
         * 首页弹窗监控
         */
        public static final String HOMEPAGE_POPUP = "monitor_homepage_popup";
        /**
         * CDP弹窗监控
         */
        public static final String CDP_POPUP = "monitor_cdp_popup";
        /**
         * 弹窗请求监控
         */
        public static final String POP_REQUEST = "monitor_poprequest";

    }

    /**
     * Phase names callers can pass; request, fetchTemplate and render match the strings
     * HomepagePopupMonitor uses.
     */
    public static final class PhaseKeys {
        /**
         * 全部
         */
        public static final String ALL = "all";
        /**
         * 启动流程
         */
        public static final String LAUNCH = "launch";
        /**
         * 定位
         */
        public static final String LOCATE = "locate";
        /**
         * 数据来源-网络还是缓存
         */
        public static final String NETWORK_CACHE = "networkCache";
        /**
         * 模板获取
         */
        public static final String FETCH_TEMPLATE = "fetchTemplate";
        /**
         * 请求数据
         */
        public static final String REQUEST = "request";
        /**
         * 初始化
         */
        public static final String INIT = "init";
        /**
         * 加载
         */
        public static final String LOAD = "load";
        /**
         * 渲染视图
         */
        public static final String RENDER = "render";
    }

    /**
     * Values for the status argument of logPhase; only combinations registered through
     * markPhaseSeen are counted.
     */
    public static final class StepKeys {
        public static final String START = "start";
        public static final String STEP = "step";
        public static final String END = "end";
    }

    /**
     * 维度字段key
     */
    public static final class CommonKeys {
        /**
         * 业务
         */
        public static final String SUB_BIZ = "subBiz";
        /**
         * 请求/步骤
         */
        public static final String EVENT = "event";
        /**
         * 类型
         */
        public static final String TYPE = "type";
        /**
         * 是否成功
         */
        public static final String SUCCESS = "success";
        /**
         * Carries the pop flag that HomepagePopupMonitor.logPopRequest passes in.
         */
        public static final String POP = "pop";
        /**
         * 错误码
         */
        public static final String ERROR_CODE = "errorCode";
        /**
         * 标识
         */
        public static final String URL = "url";
        /**
         * phase步骤：request、render、load
         */
        private static final String PHASE = "phase";
        /**
         * status有：start、step、end
         */
        private static final String STATUS = "status";
    }

    /**
     * 扩展字段key
     */
    public static final class ErrorKeys {
        /**
         * traceId
         */
        public static final String TRACE_ID = "traceId";
        /**
         * 错误描述信息
         */
        public static final String DESC = "desc";
        /**
         * 请求参数
         */
        public static final String REQUEST = "request";
        /**
         * 返回结果
         */
        public static final String RESPONSE = "response";
        /**
         * 自定义错误信息
         */
        public static final String ERROR_MSG = "errorMsg";
        /**
         * 被拦截原因
         */
        public static final String BLOCK_CODE = "blockCode";
    }
}
