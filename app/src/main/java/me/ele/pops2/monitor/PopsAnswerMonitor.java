/*
 * Sends pop-up flow monitoring events, timings and custom metrics to APFAnswers under the source
 * "epops", and writes each call to LogFacade whether or not upload is on. Upload is gated by
 * monitorEnabled, which is loaded from Hawk and then kept in step with the Orange group
 * and_pops2_monitor by a listener that also stores each new value back to Hawk. This loading
 * happens lazily inside recordKnownPop and reportPopEvent while knownPopKeys is still null.
 * Callers first register expected monitorName, phase and status triples with recordKnownPop, and
 * reportPopEvent then uploads a _count event for registered triples and a _trace event for all
 * others.
 */
package me.ele.pops2.monitor;

import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PopsAnswerMonitor {

    public static final String MONITOR_SOURCE = "epops";

    private static final String CONFIG_GROUP = "and_pops2_monitor";

    private static final String CONFIG_KEY_ANSWER_LOG = "answerlog";

    private static final String HAWK_KEY_ENABLE_MONITOR = "enable_monitor_answer";

    private static final String ENABLED_VALUE = "1";

    /**
     * Holds the keys built by buildPopKey; while it is null, initMonitorConfig has not run yet, so
     * it also serves as the lazy-initialization flag.
     */
    private static HashSet<String> knownPopKeys;

    /**
     * 监控是否已开启，默认打开，可通过Orange配置关闭answer上报
     */
    private static volatile boolean monitorEnabled = true;

    /**
     * 首次使用时读取配置并注册配置更新回调
     */
    private static void initMonitorConfig() {
        // Restores the value saved by the last Orange update, so the switch is right before Orange
        // calls back; with nothing stored, the default "1" keeps monitoring on.
        monitorEnabled = ENABLED_VALUE.equals(Hawk.get(HAWK_KEY_ENABLE_MONITOR, ENABLED_VALUE));
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> configs) {
                //answer监控配置
                String monitorConfig = OrangeConfig.getInstance()
                        .getConfig(CONFIG_GROUP, CONFIG_KEY_ANSWER_LOG, ENABLED_VALUE);
                // Only the exact string "1" enables upload; any other value, such as "0", turns it
                // off until a later update.
                monitorEnabled = ENABLED_VALUE.equals(monitorConfig);
                // Saves the raw value so the next initialization starts from it.
                Hawk.put(HAWK_KEY_ENABLE_MONITOR, monitorConfig);
            }
        }, true);
        // Assigned last, so once it is non-null callers skip initialization and the listener is
        // not registered again.
        knownPopKeys = new HashSet<>();
    }

    /**
     * Registers a monitorName, phase and status combination as expected, so later reportPopEvent
     * calls with the same three values upload as {monitorName}_count; adding the same combination
     * twice has no effect because the set keeps each key once.
     */
    public static void recordKnownPop(String monitorName, String phase, String status) {
        if (knownPopKeys == null) {
            initMonitorConfig();
        }

        knownPopKeys.add(buildPopKey(monitorName, phase, status));
    }

    /**
     * 记录弹窗事件
     * 此方法会判断monitorName、phase、status已登记时上报{monitorName}_count，否则上报{monitorName}_trace
     * 上报内容中会自动添加dimension:phase和status
     *
     */
    public static void reportPopEvent(String monitorName, String phase, String status,
                                     HashMap<String, String> dimensions, HashMap<String, Object> extra) {
        if (knownPopKeys == null) {
            initMonitorConfig();
        }
        // When disabled nothing is uploaded, but the log line below is still written.
        if (monitorEnabled) {
            if (dimensions == null) {
                dimensions = new HashMap<>();
            }
            // These puts go into the caller's own map when one is passed, overwriting any phase or
            // status entries it already had.
            dimensions.put(CommonParams.PHASE, phase);
            dimensions.put(CommonParams.STATUS, status);
            if (extra == null) {
                extra = new HashMap<>();
            }

            // Example: after recordKnownPop("monitor_cdp_popup", "end", "success"), a report with
            // those values uploads monitor_cdp_popup_count, while status "fail" builds the
            // unregistered key monitor_cdp_popupendfail and uploads monitor_cdp_popup_trace.
            if (knownPopKeys.contains(buildPopKey(monitorName, phase, status))) {
                APFAnswers.getInstance().recordSimpleWithModifier(monitorName + "_count",
                        extra, dimensions, MONITOR_SOURCE, LogLevel2.Info);
            } else {
                APFAnswers.getInstance().recordSimpleWithModifier(monitorName + "_trace",
                        extra, dimensions, MONITOR_SOURCE, LogLevel2.Info);
            }

        }

        // Runs even when monitoring is off; in that case dimensions and extra stay as passed, so
        // null ones print as "null".
        LogFacade.logMessage(monitorName, phase, Log.INFO,
                String.format("%s=%s, dimensionParam=%s, extra=%s", CommonParams.STATUS, status,
                        dimensions == null ? "null" : dimensions.toString(), extra == null ? "null" : extra.toString()));
    }

    /**
     * 此方法以monitorName为主题上报耗时
     *
     */
    public static void reportTiming(String monitorName, String phase, String subBiz, long time,
                                    HashMap<String, String> dimensions, HashMap<String, Object> extra) {

        // Reads monitorEnabled without calling initMonitorConfig, so until recordKnownPop or
        // reportPopEvent has run once it sees the default true.
        if (monitorEnabled) {
            if (dimensions == null) {
                dimensions = new HashMap<>();
            }
            dimensions.put(CommonParams.PHASE, phase);
            // Unlike reportPopEvent, a null extra is passed on unchanged and no status dimension
            // is added.
            dimensions.put(CommonParams.SUB_BIZ, subBiz);
            APFAnswers.getInstance().recordTimingWithModifier(monitorName, time,
                    extra, dimensions, MONITOR_SOURCE, LogLevel2.Info);
        }

        LogFacade.logMessage(monitorName, phase, Log.INFO,
                String.format("timing:%s=%s, value=%s,dimensionParam=%s, extra=%s",
                        CommonParams.SUB_BIZ, subBiz, time,
                        dimensions == null ? "null" : dimensions.toString(), extra == null ? "null" : extra.toString()));
    }


    /**
     * Joins the three parts with no separator, e.g. "monitor_poprequest", "start" and "success"
     * give "monitor_poprequeststartsuccess".
     */
    private static String buildPopKey(String monitorName, String platformStep, String status) {
        return monitorName + platformStep + status;
    }

    /**
     * 此方法以monitorName为主题上报自定义指标
     */
    public static void reportCustom(String monitorName, String phase, HashMap<String, Number> timeFields,
                                    HashMap<String, String> dimensions, HashMap<String, Object> extra) {
        // Also skips initMonitorConfig, so it uses whatever switch value is current.
        if (monitorEnabled) {
            if (dimensions == null) {
                dimensions = new HashMap<>();
            }
            dimensions.put(CommonParams.PHASE, phase);
            if (extra == null) {
                extra = new HashMap<>();
            }

            if (timeFields == null) {
                timeFields = new HashMap<>();
            }

            // Argument order differs here: dimensions come before extra, the reverse of the record
            // calls in reportPopEvent and reportTiming.
            APFAnswers.getInstance().recordMetricWithModifier(monitorName, timeFields, dimensions,
                    extra, MONITOR_SOURCE, LogLevel2.Info);
        }

        LogFacade.logMessage(monitorName, phase, Log.INFO,
                String.format("logCustom=%s, timeFields=%s, dimensionParam=%s, extra=%s", monitorName,
                        timeFields == null ? "null" : timeFields.toString(),
                        dimensions == null ? "null" : dimensions.toString(),
                        extra == null ? "null" : extra.toString()));
    }


    /**
     * 通用字段，建议使用以下命名
     */
    public static final class CommonParams {
        /**
         * 子业务维度
         */
        public static final String SUB_BIZ = "subBiz";

        /**
         * 弹窗事件名
         */
        public static final String EVENT = "event";

        /**
         * 主弹窗类型
         */
        public static final String TYPE = "type";

        /**
         * 每一步的最终结果，取值为true or false
         */
        public static final String SUCCESS = "success";

        /**
         * 是否弹出结果，取值为true or false
         */
        public static final String POP = "pop";

        /**
         * 每一步的错误码
         */
        public static final String ERROR_CODE = "errorCode";

        /**
         * 链接地址
         */
        public static final String URL = "url";

        /**
         * Kept private because the report methods fill these keys from their phase and status
         * arguments instead of callers adding them.
         */
        private static final String PHASE = "phase";
        private static final String STATUS = "status";
    }

    /**
     * 处理阶段
     */
    public static final class PhaseType {
        /**
         * 步骤开始
         */
        public static final String STEP_START = "start";

        /**
         * 步骤过程中
         */
        public static final String STEP_PROGRESS = "step";

        /**
         * 步骤结束
         */
        public static final String STEP_END = "end";
    }

    /**
     * 全链路阶段
     */
    public static final class StageName {

        /**
         * APP初始化阶段
         */
        public static final String STAGE_LAUNCH = "launch";

        /**
         * 定位阶段
         */
        public static final String STAGE_LOCATE = "locate";

        /**
         * 网络缓存阶段
         */
        public static final String STAGE_NETWORK_CACHE = "networkCache";

        /**
         * 模版下载阶段
         */
        public static final String STAGE_FETCH_TEMPLATE = "fetchTemplate";

        /**
         * 网络请求阶段
         */
        public static final String STAGE_REQUEST = "request";

        /**
         * 弹窗初始化阶段
         */
        public static final String STAGE_INIT = "init";

        /**
         * 弹窗加载阶段
         */
        public static final String STAGE_LOAD = "load";

        /**
         * 弹窗展现阶段
         */
        public static final String STAGE_RENDER = "render";

        /**
         * 逻辑全链路
         */
        public static final String STAGE_ALL = "all";
    }

    /**
     * Values meant for monitorName, which becomes the event name, with _count or _trace appended
     * in reportPopEvent.
     */
    public static final class MonitorNames {
        /**
         * 主弹窗流程监控
         */
        public static final String HOMEPAGE_POPUP_MONITOR = "monitor_homepage_popup";

        /**
         * CDP弹窗流程监控
         */
        public static final String CDP_POPUP_MONITOR = "monitor_cdp_popup";

        /**
         * pop请求流程监控
         */
        public static final String POP_REQUEST_MONITOR = "monitor_poprequest";
    }

    /**
     * 错误事件参数字段说明
     */
    public static final class ErrorParams {

        //错误事件错误信息
        public static final String ERROR_MSG = "errorMsg";
        //错误事件描述
        public static final String DESC = "desc";
        //请求参数
        public static final String REQUEST = "request";
        //返回参数
        public static final String RESPONSE = "response";
        //请求 traceId
        public static final String TRACE_ID = "traceId";
        //返回 blockCode
        public static final String BLOCK_CODE = "blockCode";
    }
}
