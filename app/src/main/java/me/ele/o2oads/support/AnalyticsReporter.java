/*
 * Reports ad events to APFAnswers as timing records. Callers go through the lazily created
 * singleton. report and reportWithException choose a success or failure mode depending on whether
 * an exception is given. send adds a prefix to the event name, adds network and device tags, and
 * records on the ad thread pool so the caller does not wait. Any failure while recording is only
 * logged at debug level.
 */
package me.ele.o2oads.support;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;

import java.util.HashMap;

import me.ele.base.log.Logger2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.xstate.XState;

/**
 * APFAnswers 封装类
 **/
public class AnalyticsReporter {

    public static final String TYPE_ZERO = "0";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";

    // 成功或失败 0失败 1成功
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;

    private static final String TAG = "b";

    /**
     * Static, but assigned in the private constructor, so it is set the first time the singleton
     * is requested.
     */
    private static APFAnswers answers;

    private static class SingletonHolder {
        private static final AnalyticsReporter instance = new AnalyticsReporter();
    }

    public static AnalyticsReporter getInstance() {
        return AnalyticsReporter.SingletonHolder.instance;
    }

    private AnalyticsReporter() {
        answers = APFAnswers.getInstance();
    }

    public void report(String event, HashMap<String, Object> extras, HashMap<String, String> tags, String category) {
        reportWithException(event, extras, tags, category, null);
    }

    /**
     * @param event     事件名称
     * @param extras    额外参数
     * @param tags      标签名称
     * @param category  模块
     * @param e         自定义异常
     */
    public void reportWithException(String event, HashMap<String, Object> extras, HashMap<String, String> tags, String category, Exception e) {
        // A null extras map is replaced with an empty one, so send always receives a map.
        HashMap<String, Object> map = extras;
        if (map == null) {
            map = new HashMap<>();
        }

        if (e == null) {
            getInstance().send(event, MODE_ONE, map, tags, category, null);
        } else {
            // 事件报错
            getInstance().send(event, MODE_ZERO, map, tags, category, e);
        }
    }

    /**
     * value is the mode. 1 records at Info level, and 0 or anything below 1 records at Warning.
     */
    public void send(String event, long value, HashMap<String, Object> extras, HashMap<String, String> tags, String category, Exception e) {
        // Events with a null or empty name are dropped without any record.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        String fixedType = "o2o_ads_" + event;
        AdThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (answers != null) {
                        // Tags and extras are copied into new maps when the task runs, not when
                        // send is called. The added entries therefore never change the caller's
                        // maps.
                        HashMap<String, String> tmpTags = new HashMap<>();
                        if (tags != null) {
                            tmpTags.putAll(tags);
                        }

                        tmpTags.put("networkQuality", XState.getNetworkQuality());
                        tmpTags.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
                        tmpTags.put("deviceScore", String.valueOf(AliHardware.getDeviceScore()));

                        HashMap<String, Object> tmpExtras = new HashMap<>();
                        if (extras != null) {
                            tmpExtras.putAll(extras);
                        }

                        if (e != null) {
                            tmpExtras.put("errorMessage", e.getMessage());
                            // The stack trace is stored as the raw StackTraceElement array, not as
                            // text.
                            tmpExtras.put("errorStacktrace", e.getStackTrace());
                        }

                        answers.recordTimingWithModifier(fixedType, value, tmpExtras, tmpTags, category, value >= 1 ? LogLevel2.Info : LogLevel2.Warning);
                    }
                } catch (Exception e) {
                    Logger2.debug(TAG, TAG + " Runnable Exception: " + e.getMessage());
                }
            }
        });

    }
}
