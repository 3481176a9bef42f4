/*
 * Sends often-buy page timing metrics to APFAnswers under one tag. The two public methods tag the
 * event with whether the app was in the foreground and name the metric, and report adds success
 * both as a 1/0 result and as a tag, alongside the consumed time.
 */
package me.ele.homepage.oftenbuy;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class OftenBuyPerformance {

    private interface ResultKeys {
        String SUCCESS = "success";
        String CONSUME = "consume";
    }

    private interface TrackKeys {
        String TAG = "TAG";
        String BIZ = "biz";
        String SUCCESS = "success";
    }

    public interface TimeKeys {
        String DATA_RENDER_TIME = "dataRenderTime";
        String USER_INTERACTIVE_TIME = "userInteractiveTime";
    }

    public static final String TAG = "ELEME_OFTENBUY_PERFORMANCE";

    public static void reportRenderTime(boolean success, long time, boolean isForeground) {
        HashMap<String, String> allTags = new HashMap<>();
        allTags.put("foreground", isForeground ? "1" : "0");
        report(success, time, TimeKeys.DATA_RENDER_TIME, allTags, new HashMap<String, Object>());
    }

    public static void reportInteractiveTime(boolean success, long time, boolean isForeground) {
        HashMap<String, String> allTags = new HashMap<>();
        allTags.put("foreground", isForeground ? "1" : "0");
        report(success, time, TimeKeys.USER_INTERACTIVE_TIME, allTags, new HashMap<String, Object>());
    }

    /**
     * Writes success and biz into the caller's tag map, then passes copies of the tag and bag maps
     * to the tracker at Info level with the HomePage string.
     */
    private static void report(final boolean success, long consume, final String biz, final Map<String, String> allTags,
                               final Map<String, Object> allBags) {
        HashMap<String, Number> results = new HashMap<>();
        results.put(ResultKeys.SUCCESS, success ? 1 : 0);
        results.put(ResultKeys.CONSUME, consume);

        allTags.put(TrackKeys.SUCCESS, String.valueOf(success ? 1 : 0));
        // An empty biz leaves the biz tag out.
        if (!TextUtils.isEmpty(biz)) {
            allTags.put(TrackKeys.BIZ, biz);
        }
        APFAnswers.getInstance().trackWebImageWithBuilder(TAG, results, new HashMap<String, String>(allTags),
                new HashMap<String, Object>(allBags), "HomePage", LogLevel2.Info);
    }
}
