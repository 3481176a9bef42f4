/*
 * Sends pop monitoring events to APFAnswers. reportPopShow and reportFeedback build string tags
 * and delegate to sendReport, which adds the success and consume metrics plus the "success" and
 * "subBiz" tags. Show and feedback reports are told apart by the subBiz value from TrackAction.
 */
package me.ele.pops2.popcontrol.tracking;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PopTracker {
    public static final String POP_CONTROL_BIZ = "PopControl";
    public static final String POP_FEEDBACK_BIZ = "PopFeedback";
    public static final String LOG_TAG = "epops";

    /**
     * 发送Pop展现曝光事件
     *
     * @param success true成功，false失败。
     * @param consumeTime 耗时
     * @param errCode 错误码
     * @param eventDetail eventDetail内容
     * @param extraTags ext内容，tags内容
     */
    public static void reportPopShow(final boolean success, final long consumeTime,
                                     final String popCode, final String errCode, final Map<String, Object> eventDetail,
                                     final Map<String, String> extraTags) {
        // errCode and popCode go in first, so extraTags with the same keys override them.
        HashMap<String, String> tags = new HashMap<>();
        tags.put("errCode", errCode);
        tags.put("popCode", popCode);
        if (extraTags != null && !extraTags.isEmpty()) {
            tags.putAll(extraTags);
        }

        sendReport(POP_CONTROL_BIZ, success, consumeTime, TrackAction.SHOW_POP_ACTION, tags, eventDetail);
    }

    public static void reportFeedback(final boolean success, final long consumeTime,
                                      final String popCode, final Map<String, Object> eventDetail) {
        // Feedback reports carry only popCode as a caller tag; the request details travel in
        // eventDetail.
        HashMap<String, String> tags = new HashMap<>();
        tags.put("popCode", popCode);

        sendReport(POP_FEEDBACK_BIZ, success, consumeTime, TrackAction.FEEDBACK_ACTION, tags, eventDetail);
    }


    /**
     * 记录监控数据
     *
     * @param success 是否成功
     * @param consumeTime 耗时
     * @param subBizCode 业务码
     * @param tags tag标签数据
     */
    private static void sendReport(String bizCode, boolean success, long consumeTime,
                                   String subBizCode,
                                   Map<String, String> tags, Map<String, Object> eventDetail) {
        // success is sent as 1 or 0, and consume is passed through unchanged, in milliseconds on
        // the feedback path.
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put(MetricKey.SUCCESS_METRIC_KEY, success ? 1 : 0);
        metrics.put(MetricKey.CONSUME_KEY, consumeTime);

        // The tags map is modified in place; both callers pass a freshly built map, so no caller
        // state is touched.
        tags.put(TrackKey.SUCCESS_KEY, String.valueOf(success ? 1 : 0));
        if (!TextUtils.isEmpty(subBizCode)) {
            tags.put(TrackKey.SUB_BIZ_KEY, subBizCode);
        }

        // 上报时统一使用 PopControl 作为业务码，不使用 bizCode
        APFAnswers.getInstance()
                .trackWebImageWithBuilder(POP_CONTROL_BIZ, metrics, new HashMap<>(tags),
                        new HashMap<>(eventDetail), LOG_TAG, LogLevel2.Info);
    }

    /**
     * Values sent as the subBiz tag.
     */
    public interface TrackAction {
        String SHOW_POP_ACTION = "showPop";
        String FEEDBACK_ACTION = "feedback";
    }

    private interface TrackKey {
        /**
         * Same string as the metric key "success", but this one is sent as a tag.
         */
        String SUCCESS_KEY = "success";
        String SUB_BIZ_KEY = "subBiz";

    }

    private interface MetricKey {
        String SUCCESS_METRIC_KEY = "success";
        String CONSUME_KEY = "consume";
    }
}
