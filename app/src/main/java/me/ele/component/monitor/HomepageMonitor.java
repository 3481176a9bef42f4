/*
 * Sends homepage monitoring events to APFAnswers and also writes each call to LogUtil2. logEvent
 * and logTiming share one flow: the first call builds the registered-key set, then, while enabled,
 * they fill the caller's maps with phase, status, launch-link, first-time and elder-mode values.
 * Registered page, phase and status triples go out at Error level as pageName_count or
 * pageName_timing, and all others at Info level as pageName_trace. The enabled flag, the
 * registered keys, the first-time keys and the parsed channel are static state kept for the
 * process lifetime.
 */
package me.ele.component.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.component.util.MtopBusinessFactory;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.log.LogUtil2;
import me.ele.service.address.SettingsController;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 首页监控基础埋点
 * <p>
 * 日志格式 pageName，phase，status
 * - phase：功能内部步骤，如 launch, locate, request, render
 * - status：开始节点 start，中间节点 step，结束节点 end
 */

public class HomepageMonitor {

    public static final String BIZ_NAME = "Shopping";

    private static final String CONFIG_GROUP = "android_ele_homepage_monitor";
    private static final String ANSWER_LOG_KEY = "answerlog";
    private static final String ENABLE_MONITOR_KEY = "enable_monitor_answer";
    private static final String ENABLED_VALUE = "1";

    /**
     * Read on every log call and written from the Orange listener callback; volatile makes a
     * listener write visible to later log calls on other threads.
     */
    private static volatile boolean enabled = true;
    /**
     * Triples already reported in this process; created by the first addCommonParams call and used
     * to set isFirstTime.
     */
    private static HashSet<String> firstTimeKeys;
    /**
     * Triples reported as _count or _timing instead of _trace; null until the first logEvent or
     * logTiming call runs initMonitoredKeys.
     */
    private static HashSet<String> monitoredKeys;
    /**
     * o2i_code value parsed once from LaunchStrategy.externalLink; stays null when the link has no
     * such parameter.
     */
    private static String externalChannel;

    /**
     * The flag starts from the value stored in Hawk (default "1"). An Orange update changes it at
     * once and stores it, so the next process starts with it too. Keys are registered after the
     * flag is read and skipped while disabled, so a process that starts disabled keeps an empty
     * set and, if enabled later, reports every triple as _trace.
     */
    private static void initMonitoredKeys() {
        enabled = ENABLED_VALUE.equals(Hawk.get(ENABLE_MONITOR_KEY, ENABLED_VALUE));
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> config) {
                // Reads the answerlog key of the group, not the passed map; any value other than
                // "1" disables reporting.
                String cfg = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, ANSWER_LOG_KEY, ENABLED_VALUE);
                enabled = ENABLED_VALUE.equals(cfg);
                Hawk.put(ENABLE_MONITOR_KEY, cfg);
            }
        }, true);
        // Each registration pairs a StageValues constant as phase with PhaseValues.END as status;
        // HOMEPAGE, LOCATE, END becomes the key monitor_homepagelocateend.
        monitoredKeys = new HashSet<>();

        // homepage
        registerMonitored(PageNames.HOMEPAGE, StageValues.LOCATE, PhaseValues.END);
        registerMonitored(PageNames.HOMEPAGE, StageValues.NETWORK_CACHE, PhaseValues.END);
        registerMonitored(PageNames.HOMEPAGE, StageValues.REQUEST, PhaseValues.END);
        registerMonitored(PageNames.HOMEPAGE, StageValues.RENDER, PhaseValues.END);

        // recommend list
        registerMonitored(PageNames.RECOMMEND_LIST_ANDROID, StageValues.RENDER, PhaseValues.END);
        registerMonitored(PageNames.RECOMMEND_LIST_ANDROID, StageValues.FETCH_TEMPLATE, PhaseValues.END);
        registerMonitored(PageNames.RECOMMEND_LIST_ANDROID, StageValues.REQUEST, PhaseValues.END);
        registerMonitored(PageNames.RECOMMEND_LIST_ANDROID, StageValues.ALL, PhaseValues.END);
        registerMonitored(PageNames.HOME_ERROR, StageValues.RENDER, PhaseValues.END);

        // recommend list 重排
        registerMonitored(PageNames.RECOMMEND_LIST_RERANK, StageValues.REQUEST, PhaseValues.END);
    }

    /**
     * The set exists only after the first logEvent or logTiming call, and this method uses it
     * without a null check, so callers must register after logging has started.
     */
    public static void registerMonitored(String pageName, String phase, String status) {
        if (enabled) {
            monitoredKeys.add(buildKey(pageName, phase, status));
        }
    }

    /**
     * When enabled, the caller's maps are changed: phase and status overwrite same-named keys and
     * the common values are added. Example: RECOMMEND_LIST_ANDROID, render, end is registered,
     * giving monitor_recommendList_android_count at Error; RECOMMEND_LIST_CACHE, request, end is
     * not, giving monitor_recommendList_cache_trace at Info.
     */
    public static void logEvent(String pageName, String phase, String status,
                                HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        if (monitoredKeys == null) {
            initMonitoredKeys();
        }
        if (enabled) {
            if (dimensionParam == null) {
                dimensionParam = new HashMap<>();
            }
            dimensionParam.put(DimensionKeys.PHASE, phase);
            dimensionParam.put(DimensionKeys.STATUS, status);

            if (extra == null) {
                extra = new HashMap<>();
            }
            // Only logEvent adds newDomain; logTiming sends extra without it.
            extra.put("newDomain", MtopBusinessFactory.isNewDomainEnabled());

            // Also records the triple, so a repeat call gets isFirstTime 0.
            addCommonParams(pageName, phase, status, dimensionParam, extra);
            addElderParam(dimensionParam);

            if (monitoredKeys.contains(buildKey(pageName, phase, status))) {
                // 埋点,Error,count
                APFAnswers.getInstance().trackClickWithBuilder(pageName + "_count", extra, dimensionParam, BIZ_NAME, LogLevel2.Error);
            } else {
                // 埋点,Info,调用过程埋点
                APFAnswers.getInstance().trackClickWithBuilder(pageName + "_trace", extra, dimensionParam, BIZ_NAME, LogLevel2.Info);
            }
        }
        // Runs whether or not reporting is enabled, printing null for maps the caller left null.
        LogUtil2.log(pageName, phase, Log.INFO,
                String.format("%s=%s, dimensionParam=%s, extra=%s", DimensionKeys.STATUS, status,
                        dimensionParam == null ? "null" : dimensionParam.toString(),
                        extra == null ? "null" : extra.toString()));
    }

    /**
     * Same flow as logEvent with a duration: registered triples go out as pageName_timing at
     * Error, others as pageName_trace at Info; _timing is passed through unchanged.
     */
    public static void logTiming(String pageName, String phase, String status,
                                 HashMap<String, String> dimensionParam, HashMap<String, Object> extra,
                                 long _timing) {
        if (monitoredKeys == null) {
            initMonitoredKeys();
        }
        if (enabled) {
            if (dimensionParam == null) {
                dimensionParam = new HashMap<>();
            }
            dimensionParam.put(DimensionKeys.PHASE, phase);
            dimensionParam.put(DimensionKeys.STATUS, status);

            if (extra == null) {
                extra = new HashMap<>();
            }
            addCommonParams(pageName, phase, status, dimensionParam, extra);
            addElderParam(dimensionParam);

            if (monitoredKeys.contains(buildKey(pageName, phase, status))) {
                // 耗时埋点,Error,timing
                APFAnswers.getInstance().trackTimingWithBuilder(pageName + "_timing", _timing, extra, dimensionParam, BIZ_NAME, LogLevel2.Error);
            } else {
                // 耗时埋点,Info,调用过程埋点
                APFAnswers.getInstance().trackTimingWithBuilder(pageName + "_trace", _timing, extra, dimensionParam, BIZ_NAME, LogLevel2.Info);
            }
        }
        LogUtil2.log(pageName, phase, Log.INFO,
                String.format("%s=%s, dimensionParam=%s, extra=%s, _timing = %s", DimensionKeys.STATUS, status,
                        dimensionParam == null ? "null" : dimensionParam.toString(),
                        extra == null ? "null" : extra.toString(),
                        String.valueOf(_timing)
                ));
    }

    /**
     * Plain concatenation: monitor_homepage, request, end gives monitor_homepagerequestend; the
     * registered and first-time sets both use this form.
     */
    private static String buildKey(String pageName, String phase, String status) {
        return pageName + phase + status;
    }

    /**
     * Of these, initMonitoredKeys registers triples only for HOMEPAGE, RECOMMEND_LIST_ANDROID,
     * RECOMMEND_LIST_RERANK and HOME_ERROR.
     */
    public static final class PageNames {
        public static final String HOMEPAGE = "monitor_homepage";
        public static final String RECOMMEND_LIST_CACHE = "monitor_recommendList_cache";
        public static final String RECOMMEND_LIST_ANDROID = "monitor_recommendList_android";
        public static final String RECOMMEND_LIST_RERANK = "monitor_recommendList_rerank";
        public static final String HOMEPAGE_POPUP = "monitor_homepage_popup";
        public static final String HOME_ERROR = "monitor_home_error";
    }

    private static void addCommonParams(String pageName, String phase, String status, HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        if (firstTimeKeys == null) {
            firstTimeKeys = new HashSet<>();
            if (!TextUtils.isEmpty(LaunchStrategy.externalLink)) {
                // 从外链的 query 参数中取 o2i_code 作为渠道
                String[] splitQuestionMarks = LaunchStrategy.externalLink.split("\\?");
                if (splitQuestionMarks != null && splitQuestionMarks.length > 1
                        && splitQuestionMarks[1] != null) {
                    String[] splitAnd = splitQuestionMarks[1].split("&");
                    for (String param : splitAnd) {
                        String[] splitEqual = param.split("=");
                        if (splitEqual != null && splitEqual.length > 1 && splitEqual[0] != null) {
                            if ("o2i_code".equalsIgnoreCase(splitEqual[0])) {
                                externalChannel = splitEqual[1];
                            }
                        }
                    }
                }
            }
        }
        dimensionParam.put("isExternalLink", LaunchStrategy.isExternalLink ? "1" : "0");
        dimensionParam.put("externalChannel",  TextUtils.isEmpty(externalChannel) ? "null" : externalChannel);

        // isFirstTime is 1 only on the first call with a triple in this process, counting logEvent
        // and logTiming alike.
        if (firstTimeKeys.contains(buildKey(pageName, phase, status))) {
            dimensionParam.put("isFirstTime", "0");
        } else {
            firstTimeKeys.add(buildKey(pageName, phase, status));
            dimensionParam.put("isFirstTime", "1");
        }

        extra.put("externalLink", LaunchStrategy.externalLink);
    }

    /**
     * PHASE and STATUS are private and are set only by logEvent and logTiming from their
     * arguments.
     */
    public static final class DimensionKeys {
        public static final String EVENT = "event";
        public static final String TYPE = "type";
        public static final String SUCCESS = "success";
        public static final String ERROR_CODE = "errorCode";
        public static final String NET_ERROR_CODE = "netErrorCode";
        public static final String PAGE_NAME = "pagename";
        public static final String PAGE_ID = "pageId";
        public static final String SYNC = "sync";
        public static final String TAB_TITLE = "tab_title";
        public static final String SUB_BIZ = "subBiz";
        public static final String SCENE = "scene";
        public static final String IS_ELDER = "isElder";

        private static final String PHASE = "phase";
        private static final String STATUS = "status";
    }

    /**
     * Passed as the phase argument, while PhaseValues are passed as the status argument.
     */
    public static final class StageValues {
        public static final String LAUNCH = "launch";
        public static final String LOCATE = "locate";
        public static final String NETWORK_CACHE = "networkCache";
        public static final String REQUEST = "request";
        public static final String RENDER = "render";
        public static final String FETCH_TEMPLATE = "fetchTemplate";
        public static final String ALL = "all";
    }

    public static final class PhaseValues {
        public static final String START = "start";
        public static final String STEP = "step";
        public static final String END = "end";
    }

    public static final class MonitorErrorKeys {
        public static final String BLOCK_CODE = "blockCode";
        public static final String TRACE_ID = "traceId";
        public static final String RESPONSE = "response";
        public static final String REQUEST = "request";
        public static final String DESC = "desc";
        public static final String ERROR_MSG = "errorMsg";
    }

    /**
     * A missing SettingsController reports isElder 0; both callers create the map first, so the
     * null return is not reached from them.
     */
    private static void addElderParam(HashMap<String, String> dimensionParam) {
        if (dimensionParam == null) {
            return;
        }
        SettingsController settingsController = BaseApplication.getInstance(SettingsController.class);
        boolean isElder = settingsController != null && settingsController.isElderMode();
        dimensionParam.put(DimensionKeys.IS_ELDER, isElder ? "1" : "0");
    }
}
