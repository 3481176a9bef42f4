/*
 * Watches UEF events and turns video-page play statistics into monitoring reports, and also offers
 * static helpers that log timing and status straight to APFAnswers. The single instance is built
 * lazily through SingletonHolder and registers itself as an observer when it is constructed.
 * beginEvent then forwards the ARGS string of each Page_Video event to a task on TaskCoordinator.
 * That task parses the string, keeps it only if its sub_business_type has extras registered
 * through registerExtras, merges those extras in, sends the result to UTTrackerUtil and finally
 * derives numeric raw timings for APFAnswers. registerExtras must therefore be called for a
 * sub-business type before its events arrive, or those events are dropped.
 */
package me.ele.shopdetailv2.live;

import android.text.TextUtils;

import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.observer.IUEFObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class VideoMonitor extends IUEFObserver {

    public static final String TAG = "VideoMonitor";
    public static final String MONITOR_NAME = "WM_VIDEO_MONITOR";
    public static final String PLAYER_BIZ_TYPE = "ELE_UNIVERSAL_PLAYER";

    /**
     * 时长类监控项
     */
    public static final String EVENT_TIME = "ele_universal_player_time";

    /**
     * 状态类监控项
     */
    public static final String EVENT_STATUS = "ele_universal_player_status";

    public static final String EVENT_EXPERIENCE = "ELE_UNIVERSAL_PLAYER_EXPERIENCE";

    /**
     * 记录视频上报原始值
     */
    public static final String EVENT_RAW_TIME = "ele_universal_player_raw_time";

    private final AtomicInteger sequence = new AtomicInteger(0);
    /**
     * Extras per sub-business type, filled by registerExtras and read when an event's
     * sub_business_type matches. The map passed in is stored as given, so later changes to it show
     * up in reports.
     */
    private final HashMap<String, Map<String, String>> extrasBySubBusinessType = new HashMap<>();

    /**
     * Private so the only instance comes from SingletonHolder. Registering here means the observer
     * is live as soon as getInstance is first called.
     */
    private VideoMonitor() {
        UEF.observe(this);
    }

    /**
     * Returns 0 on the first call, then 1, 2 and so on; getAndIncrement keeps the values distinct
     * across threads.
     */
    public int nextSequence() {
        return sequence.getAndIncrement();
    }

    public static void logVideoPlayTime(HashMap<String, Number> stats, HashMap<String, String> dims, HashMap<String, Object> extras) {
        APFAnswers.getInstance().logTiming(PLAYER_BIZ_TYPE, "", EVENT_TIME,
                stats, dims, extras, PLAYER_BIZ_TYPE, LogLevel2.Info);
    }

    /**
     * Success is sent as status value 1, failure as 0.
     */
    public static void logVideoPlayStatus(HashMap<String, String> dims, HashMap<String, Object> extras, boolean isSuccess) {
        APFAnswers.getInstance().logStatus(EVENT_STATUS, isSuccess ? 1L : 0L, extras, dims, PLAYER_BIZ_TYPE, LogLevel2.Info);
    }

    public void registerExtras(String subBusinessType, Map<String, String> extras) {
        // A null or empty type is ignored; registering the same type again replaces its earlier
        // extras.
        if (TextUtils.isEmpty(subBusinessType)) {
            return;
        }
        extrasBySubBusinessType.put(subBusinessType, extras);
    }

    @Override
    public void beginEvent(UEFEvent event) {
        super.beginEvent(event);
        // Only Page_Video events that have properties are handled, and the ARGS property must hold
        // a String or null for the cast below.
        if (event == null || !"Page_Video".equals(event.getPageName()) || event.getProperties() == null) {
            return;
        }
        uploadVideoPlayStatValue((String) event.getProperties().get("ARGS"));
    }

    private void uploadVideoPlayStatValue(String statValue) {
        // Parsing and reporting run as a task on TaskCoordinator rather than inside the observer
        // callback; any exception inside is logged and that report is dropped.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    if (TextUtils.isEmpty(statValue)) {
                        return;
                    }
                    // "key=value" pairs separated by commas
                    final String[] split = statValue.split(",");
                    final HashMap<String, String> map = new HashMap<>();
                    for (String stat : split) {
                        if (TextUtils.isEmpty(stat)) {
                            continue;
                        }
                        // Entries without '=' are skipped; for "a=b=c" only "b" is kept as the
                        // value.
                        final String[] statPair = stat.split("=");
                        if (statPair.length >= 2) {
                            final String key = statPair[0];
                            final String value = statPair[1];
                            // Zero and the literal "null" count as missing, so "open_time=0" never
                            // reaches the reports.
                            if (!TextUtils.isEmpty(key)
                                    && !TextUtils.isEmpty(value)
                                    && !"0".equals(value)
                                    && !"null".equals(value)
                            ) {
                                map.put(key, value);
                            }
                        }
                    }
                    // For "sub_business_type=live,open_time=120,play_time=0" the map becomes
                    // {sub_business_type=live, open_time=120}, and it is reported only if "live"
                    // was registered.
                    final String subBusinessType = map.get("sub_business_type");
                    if (TextUtils.isEmpty(subBusinessType) || !extrasBySubBusinessType.containsKey(subBusinessType)) {
                        return;
                    }
                    final Map<String, String> stringStringMap = extrasBySubBusinessType.get(subBusinessType);
                    if (stringStringMap != null) {
                        // Registered extras are merged last, so they override parsed values that
                        // share a key; a type registered with null skips the merge.
                        map.putAll(stringStringMap);
                    }

                    UTTrackerUtil.customAdvance("19997", EVENT_EXPERIENCE, map);

                    logVideoPlayRawTime(map, stringStringMap);
                } catch (Exception e) {
                    LogUtil2.info(TAG, "uploadVideoPlayStatValue: " + e);
                }

            }
        });
    }

    /**
     * Builds dims from business_type and play_scenario in the registered extras, and integer stats
     * from the merged map, reporting open_time as connection_time. Each timing key absent from the
     * map is left out of stats. If any present timing value is not an integer, the
     * NumberFormatException aborts the whole report, so nothing is logged for it.
     */
    public static void logVideoPlayRawTime(HashMap<String, String> map, Map<String, String> stringStringMap) {
        try {
            if (CollectionUtils2.isMapEmpty(stringStringMap) || CollectionUtils2.isMapEmpty(map)) {
                return;
            }
            final String business_type = stringStringMap.get("business_type");
            final String play_scenario = stringStringMap.get("play_scenario");
            final String url = stringStringMap.get("url");

            final String duration = map.get("open_time");
            final String frame = map.get("user_first_frame_time");
            final String bitRate = map.get("video_avg_bit_rate");
            final String playTime = map.get("play_time");
            final HashMap<String, String> dim = new HashMap<>();
            dim.put("business_type", business_type);
            dim.put("play_scenario", play_scenario);

            final HashMap<String, Number> stats = new HashMap<>();
            if (frame != null) {
                stats.put("user_first_frame_time", Integer.valueOf(frame));
            }
            if (duration != null) {
                stats.put("connection_time", Integer.valueOf(duration));
            }
            if (bitRate != null) {
                stats.put("video_avg_bit_rate", Integer.valueOf(bitRate));
            }
            if (playTime != null) {
                stats.put("play_time", Integer.valueOf(playTime));
            }

            HashMap<String, Object> extras = new HashMap<>();
            // The url from the registered extras goes in extras rather than in the dims.
            extras.put("url", url);

            APFAnswers.getInstance().logTiming(PLAYER_BIZ_TYPE, "", EVENT_RAW_TIME,
                    stats, dim, extras, PLAYER_BIZ_TYPE, LogLevel2.Info);
        } catch (NumberFormatException e) {
            LogUtil2.info(TAG, "logVideoPlayRawTime: " + e);
        }
    }

    @Override
    public String observerName() {
        return MONITOR_NAME;
    }

    public static VideoMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class defers creating the instance, and with it the UEF registration, until
     * getInstance first loads it; class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final VideoMonitor INSTANCE = new VideoMonitor();
    }
}
