/*
 * Reports homepage monitoring events to APFAnswers and always mirrors them to LogUtil2. The first
 * call to report or registerCounter runs init. init sets the upload switch from its stored value,
 * keeps that switch in step with remote config, and registers which event/phase/status keys are
 * sent as counts. report adds phase, status and external-link dimensions, then sends each event
 * under a "_count" or "_trace" name. reportWithValue sends a timing with phase and subBiz. The
 * switch, the count-key set, the first-time key set and the parsed channel are static state shared
 * by all callers.
 */
package me.ele.base.monitor;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 首页的answers上报管理类。
 */

public class HomepageMonitor {

    private static final String MONITOR_GROUP = "android_ele_homepage_monitor";
    private static final String ANSWER_LOG_CONFIG = "answerlog";//Answers日志总开关，1：上传 其他：不上传
    private static final String ENABLE_MONITOR_KEY = "enable_monitor_answer";

    public static final class EventNames {
        public static final String HOMEPAGE_EVENT = "monitor_homepage";
        public static final String HOMEPAGE_POPUP_EVENT = "monitor_homepage_popup";
    }

    public static final class PhaseKeys {
        public static final String LAUNCH = "launch";//启动
        public static final String LOCATE = "locate";//定位
        public static final String NETWORK_CACHE = "networkCache";//网络缓存
        public static final String FETCH_TEMPLATE = "fetchTemplate";//获取模板
        public static final String REQUEST = "request";//请求
        public static final String RENDER = "render";//渲染
    }

    public static final class StepKeys {
        public static final String START = "start";
        public static final String STEP = "step";
        public static final String END = "end";
    }

    public static final class CommonKeys {
        private static final String PHASE = "phase";
        private static final String STATUS = "status";
        public static final String SUCCESS = "success";
        public static final String ERROR_CODE = "errorCode";
        public static final String EVENT = "event";
        public static final String SUB_BIZ = "subBiz";
        public static final String TYPE = "type";
    }

    public static final class ErrorKeys {
        public static final String TRACE_ID = "traceId";
        public static final String ERROR_MSG = "errorMsg";
        public static final String DESC = "desc";
        public static final String REQUEST = "request";
        public static final String RESPONSE = "response";
        public static final String BLOCK_CODE = "blockCode";
    }

    private static final String ENABLE_VALUE = "1";
    /**
     * Starts true, so reports made before init are uploaded; init overwrites it from storage and
     * the config listener rewrites it on each update, and volatile makes the listener's writes
     * visible to reporting threads.
     */
    private static volatile boolean monitorEnabled = true;//是否开启日志上传
    /**
     * Null until init runs; report and registerCounter use its nullness as the trigger for lazy
     * init.
     */
    private static HashSet<String> countedKeys;//用于标记是否需要count打点
    private static HashSet<String> firstTimeKeys;//用于判断页面是否是首次访问
    /**
     * Set only during the first fillExternalParams call and stays null when no o2i_code pair is
     * found.
     */
    private static String externalChannel;//外链渠道

    private static void init() {
        //注册单一监听器，根据开关控制日志上传的开关
        monitorEnabled = ENABLE_VALUE.equals(Hawk.get(ENABLE_MONITOR_KEY, ENABLE_VALUE));
        OrangeConfig.getInstance().registerListener(new String[]{MONITOR_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> map) {
                // Reads the switch fresh instead of from the map; any value other than "1" turns
                // uploading off, and the raw value is stored so the next launch starts with it.
                String config = OrangeConfig.getInstance().getConfig(MONITOR_GROUP, ANSWER_LOG_CONFIG, ENABLE_VALUE);
                monitorEnabled = ENABLE_VALUE.equals(config);
                //持久化开关，便于下次启动时使用
                Hawk.put(ENABLE_MONITOR_KEY, config);
            }
        }, true);

        // Must be assigned before the registerCounter calls below, or each of them would see null
        // and call init again without end.
        countedKeys = new HashSet<>();
        //定位、请求、渲染结束时打count
        registerCounter(EventNames.HOMEPAGE_EVENT, PhaseKeys.LOCATE, StepKeys.END);
        registerCounter(EventNames.HOMEPAGE_EVENT, PhaseKeys.REQUEST, StepKeys.END);
        registerCounter(EventNames.HOMEPAGE_EVENT, PhaseKeys.RENDER, StepKeys.END);
    }

    /**
     * 注册需要打count的phase和status
     *
     * @param event  这里指HOMEPAGE_EVENT或者HOMEPAGE_POPUP_EVENT
     * @param phase  取值为PhaseKeys中的字段之一
     * @param status 取值为StepKeys中的字段之一
     */
    public static void registerCounter(String event, String phase, String status) {
        // Keys registered here are added to the three defaults set in init.
        if (countedKeys == null) init();
        countedKeys.add(buildKey(event, phase, status));
    }

    /**
     * @param event          这里指HOMEPAGE_EVENT或者HOMEPAGE_POPUP_EVENT
     * @param phase          取值为PhaseKeys中的字段之一
     * @param status         取值为StepKeys中的字段之一
     * @param dimensionParam 不用手动传入phase和status，该类会添加
     */
    public static void report(String event, String phase, String status, HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        if (countedKeys == null) init();
        if (monitorEnabled) {
            if (dimensionParam == null) {
                dimensionParam = new HashMap<>();
            }
            // Overwrites any phase or status the caller put in, and writes into the caller's own
            // map.
            dimensionParam.put(CommonKeys.PHASE, phase);
            dimensionParam.put(CommonKeys.STATUS, status);
            if (extra == null) extra = new HashMap<>();
            fillExternalParams(event, phase, status, dimensionParam, extra);
            // Example: monitor_homepage, locate, end matches a default key and is sent as
            // monitor_homepage_count; the same event and phase with status start is sent as
            // monitor_homepage_trace.
            if (countedKeys.contains(buildKey(event, phase, status))) {
                APFAnswers.getInstance().trackClickWithExtras(event + "_count", extra, dimensionParam);
            } else {
                APFAnswers.getInstance().trackClickWithExtras(event + "_trace", extra, dimensionParam);
            }
        }
        // Logged whether or not uploading is on; when it is off the maps were never created, so a
        // null argument prints as null.
        LogUtil2.log(event, phase, 4,
                String.format("%s=%s, dimensionParam=%s, extra=%s", CommonKeys.STATUS, status, dimensionParam == null ? "null" : dimensionParam.toString(),
                        extra != null ? extra.toString() : "null"));
    }

    /**
     * 上报带有时长的日志
     * 也会在answers的dimension中加入phase和subBiz
     *
     * @param event          这里指HOMEPAGE_EVENT或者HOMEPAGE_POPUP_EVENT
     * @param phase          取值为PhaseKeys中的字段之一
     * @param subBiz         相同phase时用于区别
     * @param dimensionParam 需要添加其他的自定义key
     */
    public static void reportWithValue(String event, String phase, String subBiz, long duration, HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        // Unlike report, this does not call init, so the switch stays at its initial true until
        // some report or registerCounter call has run.
        if (monitorEnabled) {
            if (dimensionParam == null) {
                dimensionParam = new HashMap<>();
            }
            dimensionParam.put(CommonKeys.PHASE, phase);
            dimensionParam.put(CommonKeys.SUB_BIZ, subBiz);
            // extra is passed on as given and may be null here.
            APFAnswers.getInstance().trackTimingWithExtras(event, duration, extra, dimensionParam);
        }
        LogUtil2.log(event, phase, 4,
                String.format("%s=%s, value=%s,dimensionParam=%s, extra=%s", CommonKeys.SUB_BIZ, subBiz, duration, dimensionParam == null ? "null" : dimensionParam.toString(),
                        extra != null ? extra.toString() : "null"));
    }

    private static String buildKey(String event, String phase, String status) {
        // Plain concatenation with no separator, for example monitor_homepage + locate + end gives
        // monitor_homepagelocateend.
        return event + phase + status;
    }

    /**
     * 填充外链相关埋点：首页是否外链进入、外链渠道、是否是首次使用。
     */
    private static void fillExternalParams(String event, String phase, String status, HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        // The link is parsed only once, on the first report, so later changes to externalLink do
        // not update externalChannel, though extra below always gets the current link.
        if (firstTimeKeys == null) {
            firstTimeKeys = new HashSet<>();
            if (!TextUtils.isEmpty(LaunchStrategy.externalLink)) {
                // Example: x?a=1&o2i_code=abc gives the query a=1&o2i_code=abc, and the pair
                // o2i_code=abc matches case-insensitively, so the channel is abc. Only the text
                // between the first and second "?" is read, pairs with no value are skipped, and
                // the last matching pair wins.
                String[] split = LaunchStrategy.externalLink.split("\\?");

                if (split != null && split.length > 1 && split[1] != null) {
                    String[] split2 = split[1].split("&");
                    for (String para : split2) {
                        String[] split3 = para.split("=");
                        if (split3 != null && split3.length > 1 && split3[0] != null && "o2i_code".equalsIgnoreCase(split3[0])) {
                            externalChannel = split3[1];
                        }
                    }
                }
            }
        }
        dimensionParam.put("isExternalLink", LaunchStrategy.isExternalLink ? "1" : "0");
        dimensionParam.put("externalChannel", TextUtils.isEmpty(externalChannel) ? "null" : externalChannel);
        // The first report of each event/phase/status key gets isFirstTime 1, and every later
        // report of that key gets 0.
        if (firstTimeKeys.contains(buildKey(event, phase, status))) {
            dimensionParam.put("isFirstTime", "0");
        } else {
            firstTimeKeys.add(buildKey(event, phase, status));
            dimensionParam.put("isFirstTime", "1");
        }
        extra.put("externalLink", LaunchStrategy.externalLink);
    }
}
