/*
 * Turns video player events (on-screen exposure, clicks, play results, downloads, completion and
 * free-form logs) into APFAnswers records. Each report method checks its inputs and returns
 * silently when a required one is missing. It then fills a measures map holding a status number
 * and a dimensions map of strings and device details, and sends them under the shared module and
 * business names at Info level. reportLog instead sends one flat parameter map as a simple record.
 * Every method catches any Throwable and only prints it, so reporting never throws into the
 * caller.
 */
package me.ele.android.vangoghplayer.monitor;

import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;

import me.ele.android.vangoghplayer.GLHelper;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class MonitorReporter {

    /**
     * The module and business names are passed with every record this class sends.
     */
    private final static String moduleName = "NVMVanGogh";

    private final static String bizName = "vangoghplayer";

    private final static String expoEvent = "eleme_vangogh_player_expo";

    private final static String clickEvent = "eleme_vangogh_player_click";

    private final static String playEvent = "eleme_vangogh_player_play";

    private final static String downloadEvent = "eleme_vangogh_player_download";

    /**
     * This event name is used only by reportLog, which goes through the simple-record call rather
     * than the metric call.
     */
    private final static String monitorLogEvent = "vangogh_player_monitor_log";

    private final static String completedRateEvent = "eleme_vangogh_player_completed_rate";

    /**
     * Public copies of the event names for callers. The report methods use the private constants
     * above, so changing a value here alone does not change what is sent. The downgrade event has
     * no private counterpart, and no method here sends it.
     */
    public static final class EventName {
        public final static String clickEvent = "eleme_vangogh_player_click";

        public final static String expoEvent = "eleme_vangogh_player_expo";

        public final static String playEvent = "eleme_vangogh_player_play";

        public final static String downgradeEvent = "eleme_vangogh_player_downgrade";

        public final static String downloadEvent = "eleme_vangogh_player_download";
    }

    /**
     * Dimension keys. Play reports use errorcode and errorinfo while download reports use errcode
     * and errinfo, so the two events carry their errors under different names.
     */
    private final static class ParamKeys {
        public final static String rateKey = "rate";
        public final static String systemKey = "system";
        public final static String systemVersionKey = "systemversion";
        public final static String deviceVersionKey = "deviceversion";
        public final static String innerRectKey = "innerRect";
        public final static String frameKey = "frame";

        public final static String urlKey = "url";
        public final static String errorInfoKey = "errorinfo";
        public final static String errorCodeKey = "errorcode";
        public final static String errInfoKey = "errinfo";
        public final static String errCodeKey = "errcode";
        public final static String widthKey = "width";
        public final static String heightKey = "height";

        public final static String tagKey = "tag";

        public final static String contentKey = "content";
    }

    /**
     * Keys for the completion event, which sends these values through the extras map rather than
     * the dimensions.
     */
    private final static class CompletedRateKeys {
        public final static String timeKey = "time";
        public final static String is3DKey = "is3D";
        public final static String completeKey = "complete";
    }

    private final static class StatKeys {
        public final static String statusKey = "status";

        public final static String consumeKey = "consume";
        public final static String durationKey = "duration";
    }

    /**
     * 上报播放上屏的Event
     *
     * @param frame
     * @param innerRect
     * @param url
     * @param mediaMeta
     */
    public static void reportExpo(RectF frame, RectF innerRect, final String url, final MediaMeta mediaMeta) {
        try {
            // Exposure is dropped when the url is empty or either rectangle is null; a missing
            // mediaMeta is allowed and only blanks the rate.
            if (TextUtils.isEmpty(url) || frame == null || innerRect == null) {
                return;
            }

            HashMap<String, Number> measures = new HashMap<>();
            // Status is always 1 for exposure and click; only play and download vary it with their
            // result.
            measures.put(StatKeys.statusKey, 1);

            HashMap<String, Object> dimensions = new HashMap<>();
            dimensions.put(ParamKeys.innerRectKey, rectToString(innerRect));
            dimensions.put(ParamKeys.frameKey, rectToString(frame));
            dimensions.put(ParamKeys.rateKey, mediaMeta != null ? mediaMeta.bitrate : "");
            dimensions.put(ParamKeys.systemKey, "Android");
            dimensions.put(ParamKeys.systemVersionKey, Build.VERSION.RELEASE);
            dimensions.put(ParamKeys.deviceVersionKey, Build.MODEL);
            dimensions.put(ParamKeys.urlKey, url);

            // The second argument is an empty string and the extras map is empty; only measures
            // and dimensions carry data.
            APFAnswers.getInstance().recordMetricForWithModifier(moduleName, "", expoEvent, measures,
                new HashMap<String, String>(), dimensions, bizName, LogLevel2.Info);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 上报点击统计
     *
     * @param url
     * @param mediaMeta
     */
    public static void reportClick(final String url, final MediaMeta mediaMeta) {
        try {
            // Unlike reportExpo, a click needs mediaMeta, since its bitrate is read below without
            // a null check.
            if (TextUtils.isEmpty(url) || mediaMeta == null) {
                return;
            }

            HashMap<String, Number> measures = new HashMap<>();
            measures.put(StatKeys.statusKey, 1);

            HashMap<String, Object> dimensions = new HashMap<>();
            dimensions.put(ParamKeys.rateKey, mediaMeta.bitrate);
            dimensions.put(ParamKeys.systemKey, "Android");
            dimensions.put(ParamKeys.systemVersionKey, Build.VERSION.RELEASE);
            dimensions.put(ParamKeys.deviceVersionKey, Build.MODEL);
            dimensions.put(ParamKeys.urlKey, url);

            APFAnswers.getInstance().recordMetricForWithModifier(moduleName, "", clickEvent, measures,
                new HashMap<String, String>(), dimensions, bizName, LogLevel2.Info);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 上报播放事件
     *
     * @param url
     * @param playResult
     * @param errorCode
     * @param errorInfo
     */
    public static void reportPlay(String url, boolean playResult, String errorCode, String errorInfo) {
        try {
            // A null errorCode drops the event, but errorInfo may be null and is then stored as a
            // null value in the HashMap. Callers reporting a success must still pass a non-null
            // code, such as "".
            if (TextUtils.isEmpty(url) || errorCode == null) {
                return;
            }

            HashMap<String, Number> measures = new HashMap<>();
            // Status 1 marks a successful play and 0 a failure.
            measures.put(StatKeys.statusKey, playResult ? 1 : 0);

            HashMap<String, Object> dimensions = new HashMap<>();
            dimensions.put(ParamKeys.errorCodeKey, errorCode);
            dimensions.put(ParamKeys.errorInfoKey, errorInfo);
            dimensions.put(ParamKeys.urlKey, url);

            APFAnswers.getInstance().recordMetricForWithModifier(moduleName, "", playEvent, measures, new HashMap<String, String>(),
                dimensions, bizName, LogLevel2.Info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载相关事件统计
     *
     * @param url
     * @param result
     * @param errCode
     * @param errInfo
     */
    public static void reportDownload(final String url, final boolean result, final String errCode, final String errInfo) {

        try {
            if (TextUtils.isEmpty(url) || errCode == null) {
                return;
            }

            HashMap<String, Number> measures = new HashMap<>();
            measures.put(StatKeys.statusKey, result ? 1 : 0);

            HashMap<String, Object> dimensions = new HashMap<>();
            dimensions.put(ParamKeys.urlKey, url);
            dimensions.put(ParamKeys.errCodeKey, errCode);
            dimensions.put(ParamKeys.errInfoKey, errInfo);

            APFAnswers.getInstance().recordMetricForWithModifier(moduleName, "", downloadEvent, measures,
                new HashMap<String, String>(), dimensions, bizName, LogLevel2.Info);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void reportLog(final String tag, final String content, HashMap<String, Object> map) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            // tag and content are never null in the record, because null becomes "" here.
            params.put(ParamKeys.tagKey, GLHelper.nullToEmpty(tag));
            params.put(ParamKeys.contentKey, GLHelper.nullToEmpty(content));

            // Extra entries go in after tag and content, so a map key "tag" or "content" replaces
            // them. A null or empty map sends just those two.
            if (map != null && map.size() > 0) {
                params.putAll(map);
            }

            APFAnswers.getInstance().recordSimpleForWithLevel(monitorLogEvent,
                null, null, params, bizName, LogLevel2.Info);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void reportCompletedRate(int completedTime, boolean complete, boolean is3D) {
        try {
            // Zero or negative times are not reported.
            if (completedTime <= 0) {
                return;
            }

            HashMap<String, Number> measures = new HashMap<>();
            measures.put(StatKeys.statusKey, 1);

            HashMap<String, Object> dimensions = new HashMap<>();

            // The flags and the time go in extras as strings while dimensions stays empty.
            HashMap<String, String> extras = new HashMap<>();

            extras.put(CompletedRateKeys.is3DKey, is3D ? "1" : "0");
            extras.put(CompletedRateKeys.completeKey, complete ? "1" : "0");

            // completedTime is divided by 1000 and truncated toward zero, so 2999 gives "2" and
            // 999 gives "0". A 0 can still be sent, because the guard above runs before the
            // division.
            long seconds = (long) (completedTime / 1000.0);
            extras.put(CompletedRateKeys.timeKey, seconds + "");
            APFAnswers.getInstance().recordMetricForWithModifier(
                moduleName, "", completedRateEvent, measures, extras, dimensions, bizName, LogLevel2.Info);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Formats the rect as "left, top, right, bottom" in float text, e.g. RectF(0, 0, 100, 50)
     * gives "0.0, 0.0, 100.0, 50.0"; null gives "".
     */
    private static String rectToString(final RectF rect) {
        if (rect != null) {
            return rect.left + ", " + rect.top + ", " + rect.right + ", " + rect.bottom;
        }

        return "";
    }
}
