/*
 * Reports timing events to the APFAnswers monitoring service off the calling thread. The overloads
 * funnel into the six-argument logTimingToAd: a missing exception becomes value 1, a present one
 * value 0. That method submits a task to the AdSdkExecutors pool which copies the caller's tags
 * and extras, adds network-quality and device level and score tags, picks Info or Warning level
 * from the value, and calls trackTimingWithBuilder. Failures inside the task are caught and logged
 * at verbose level, never thrown back to the caller.
 */
package com.o2o.ad.utils;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.xstate.XState;

/**
 * APM监控工具类，执行APM监控内容
 */

public class AdSdkMonitor {

    private final static String TAG = AdSdkMonitor.class.getSimpleName();

    public final static String APF_CLICK = "1";
    public final static String APF_EXPO = "0";
    public final static String APF_ADVANCE = "2";
    public final static String APF_OTHER = "3";

    /**
     * APM曝光点底层使用模块
     */
    public final static String[] settleCoreFieldsForExpo = {"", "", "", "", "", "", "", "", "", "", "", ""};

    /**
     * APM点击点底层使用模块
     */
    public final static String[] settleCoreFieldsForClick = {"", "", "", "", "", "", "", "", "", "", "", "", ""};

    /**
     * Values at or above APF_VALUE_NORMAL are reported at Info level; lower ones, such as 0 for an
     * error, at Warning.
     */
    public final static int APF_VALUE_ERROR = 0;
    public final static int APF_VALUE_NORMAL = 1;


    /**
     * 点击前对比元素是否丢失
     */
    public final static String ERROR_CODE_CLICK_CHECK = "ERROR_CODE_CLICK_MISSED";

    /**
     * 曝光时对比元素是否丢失
     */
    public final static String ERROR_CODE_EXPO_CHECK = "ERROR_CODE_EXPO_MISSED";

    /**
     * Static, but assigned in the private constructor, so it is set when the singleton holder
     * first builds the instance.
     */
    private static APFAnswers apfAnswers;

    private AdSdkMonitor() {
        apfAnswers = APFAnswers.getInstance();
    }

    public static AdSdkMonitor getInstance() {
        return AdSdkMonitorHolder.INSTANCE;
    }


    /**
     * Passes no exception, so the event is reported with value 1 at Info level.
     */
    public void logTimingToAd(String timingId, Map<String, Object> extras, Map<String, String> tags, String tagPath) {
        logTimingToAd(timingId, extras, tags, tagPath, null);
    }

    /**
     * @param timingId  埋点编码
     * @param extras    {'aa':aa,'bb':bb}形式的扩展字段
     * @param tags      {'aa':'aa'}形式的扩展字段
     * @param tagPath   业务主路径
     * @param exception 异常，为空时按正常值上报
     */
    public void logTimingToAd(String timingId, Map<String, Object> extras, Map<String, String> tags, String tagPath, Exception exception) {
        if (extras == null) {
            extras = new HashMap<>();
        }

        // The exception alone decides the value: null gives 1, non-null gives 0 and adds error
        // fields to the extras inside the task.
        if (exception == null) {
            getInstance().logTimingToAd(timingId, 1L, extras, tags, tagPath, null);
        } else {
            getInstance().logTimingToAd(timingId, 0L, extras, tags, tagPath, exception);
        }
    }

    /**
     * @param timingId  埋点编码
     * @param value     key-value结构中的value值
     * @param extras    {'aa':aa,'bb':bb}形式的扩展字段
     * @param tags      {'aa':'aa'}形式的扩展字段
     * @param tagPath   业务主路径
     * @param exception 异常信息，非空时附加到扩展字段
     */
    public void logTimingToAd(String timingId, long value, Map<String, Object> extras, Map<String, String> tags, String tagPath, Exception exception) {
        // Empty or null ids are dropped before any task is queued.
        if (TextUtils.isEmpty(timingId)) {
            return;
        }
        final String trackId = "" + timingId;
        AdSdkExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (apfAnswers != null) {
                        // Fresh maps keep the added device tags and error fields out of the
                        // caller's maps, which may also change before the queued task runs.
                        HashMap<String, String> inTags = new HashMap<String, String>();
                        if (tags != null) {
                            inTags.putAll(tags);
                        }
                        // These tags go in after the caller's, so they overwrite any caller tags
                        // with the same three keys.
                        inTags.put("networkQuality", XState.getNetworkQuality());
                        inTags.put("deviceLevel", "" + AliHardware.getDeviceLevel());
                        inTags.put("deviceScore", "" + AliHardware.getDeviceScore());
                        HashMap<String, Object> inExtras = new HashMap<String, Object>();
                        if (extras != null) {
                            inExtras.putAll(extras);
                        }

                        LogLevel2 level = LogLevel2.Warning;
                        // Example: value 1 gives Info, value 0 gives Warning.
                        if (value >= APF_VALUE_NORMAL) {
                            level = LogLevel2.Info;
                        }
                        if (exception != null) {
                            inExtras.put("errorMessage", exception.getMessage());
                            // The stack trace is stored as the StackTraceElement array itself, not
                            // as formatted text.
                            inExtras.put("errorStacktrace", exception.getStackTrace());
                        }
                        apfAnswers.trackTimingWithBuilder(trackId, value, inExtras, inTags, tagPath, level);
                    }
                } catch (Exception e) {
                    LogUtil2.verbose(TAG, TAG + " Runnable Exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Holder idiom: the instance, and with it apfAnswers, is created on the first getInstance
     * call.
     */
    private static class AdSdkMonitorHolder {
        private static final AdSdkMonitor INSTANCE = new AdSdkMonitor();
    }

}
