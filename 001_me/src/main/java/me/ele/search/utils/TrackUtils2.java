/*
 * Wraps UTTrackerUtil click and exposure calls so each event map also carries the search keyword,
 * a fixed channel value and the URL-encoded Rainbow bucket ids. Each helper creates a map when
 * given null, fills in these defaults, then forwards to the tracker. A map passed in by the caller
 * is changed in place, so the added keys remain in it after the call. trackConsumeTime builds its
 * own map holding only the elapsed time.
 */
package me.ele.search.utils;

import android.view.View;

import com.taobao.search.rainbow.Rainbow;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;

final public class TrackUtils2 {
    public static String cachedBucketIds;
    public static final String RAINBOW_KEY = "rainbow";
    public static final String CHANNEL_KEY = "channel";
    public static final String GUIDE_TRACK_KEY = "guideTrack";
    /**
     * Evaluates to "channel_code".
     */
    public static String CHANNEL_CODE = CHANNEL_KEY + "_code";

    public static String getRainbowBuckets() {
        // 使用缓存中的分桶 id，编码失败时返回未编码的值
        try {
            return URLEncoder.encode(Rainbow.getBucketIdsFromCache(), "utf-8");
        } catch (Exception e) {
            return Rainbow.getBucketIdsFromCache();
        }
    }

    /**
     * When a view is given, guideTrack is always overwritten with the current keyword, unlike the
     * two methods below, which keep a value the caller already put in.
     */
    public static void trackClickWithDefaults(View view, String callerID, Map<String, String> map, UTTrackerUtil.SpmProvider spmProvider) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (view != null) {
            map.put(GUIDE_TRACK_KEY, SearchGlobal.getInstance(view.getContext()).getKeyword());
        }
        // Channel and rainbow overwrite any values the caller supplied under those keys.
        map.put(CHANNEL_KEY, "app");
        map.put(RAINBOW_KEY, getRainbowBuckets());
        UTTrackerUtil.trackClick(view, callerID, map, spmProvider);
    }

    public static void trackClickWithDefaultsAndArg(View view, String callerID, String arg1, Map<String, String> map, UTTrackerUtil.SpmProvider spmProvider) {
        if (map == null) {
            map = new HashMap<>();
        }
        // The keyword is read through the view's context, so without a view no guideTrack is
        // added.
        if (!map.containsKey(GUIDE_TRACK_KEY) && view != null) {
            map.put(GUIDE_TRACK_KEY, SearchGlobal.getInstance(view.getContext()).getKeyword());
        }
        map.put(CHANNEL_KEY, "app");
        map.put(RAINBOW_KEY, getRainbowBuckets());
        UTTrackerUtil.trackClick(view, callerID, arg1, map, spmProvider);
    }

    /**
     * Fills the same defaults as above, but for an exposure tag on the view rather than a click.
     */
    public static void setExpoTagWithDefaults(View view, String arg1, Map<String, String> map, UTTrackerUtil.SpmProvider spmProvider) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (!map.containsKey(GUIDE_TRACK_KEY) && view != null) {
            map.put(GUIDE_TRACK_KEY, SearchGlobal.getInstance(view.getContext()).getKeyword());
        }
        map.put(CHANNEL_KEY, "app");
        map.put(RAINBOW_KEY, getRainbowBuckets());
        UTTrackerUtil.setExpoTag(view, arg1, map, spmProvider);
    }

    /**
     * 以 consumeTime 为 key 将耗时打点到 UT 上。
     *
     * @param eventName   事件名
     * @param consumeTime 耗时
     */
    public static void trackConsumeTime(String eventName, long consumeTime) {
        Map<String, String> map = new HashMap<>();
        map.put("consumeTime", String.valueOf(consumeTime));
        UTTrackerUtil.trackCustomEvent(eventName, map);
    }

}
