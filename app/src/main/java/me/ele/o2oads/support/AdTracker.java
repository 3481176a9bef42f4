/*
 * Sends ad-library events to APFAnswers as timing events, prefixing each name with "o2o_ads_".
 * reportEvent and reportResult mark an event on, logged at Info, when no exception is given. With
 * an exception they mark it off, logged at Warning, and add the exception's message and stack
 * trace. send queues the work on AdExecutor, where it copies the caller's tags and values, adds
 * network-quality and device level and score tags, and logs any failure verbosely instead of
 * throwing. One lazily created instance sets up the shared reporter.
 */
package me.ele.o2oads.support;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;

import java.util.HashMap;

import me.ele.base.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.xstate.XState;

public class AdTracker {

    public static final String KIND_ZERO = "0";
    public static final String KIND_ONE = "1";
    public static final String KIND_TWO = "2";
    public static final String KIND_THREE = "3";

    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    private static final String TAG = "b";

    static String getTag() {
        return TAG;
    }

    /**
     * This field is static but is assigned only in the private constructor, so it stays null until
     * the singleton is built; send drops events while it is null.
     */
    private static APFAnswers reporter;

    private AdTracker() {
        reporter = APFAnswers.getInstance();
    }

    public static AdTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first use of getInstance, exactly once and
     * thread-safely.
     */
    private static class SingletonHolder {
        private static final AdTracker INSTANCE = new AdTracker();
    }

    public void reportEvent(String status, HashMap<String, Object> values, HashMap<String, String> mTags, String kind) {
        reportResult(status, values, mTags, kind, null);
    }

    public void reportResult(String status, HashMap<String, Object> values, HashMap<String, String> tags, String kind, Exception e) {

        final HashMap<String, Object> map = values == null ? new HashMap<>() : values;

        if (e == null) {
            getInstance().send(status, FLAG_ON, map, tags, kind, null);
        } else {
            getInstance().send(status, FLAG_OFF, map, tags, kind, e);
        }
    }

    /**
     * A null or empty name is dropped here before anything is queued. Otherwise, for example,
     * "show" is reported as "o2o_ads_show".
     */
    public void send(final String eventName, final long flag, final HashMap<String, Object> values, final HashMap<String, String> tags, final String kind, final Exception e) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        final String status = "o2o_ads_" + eventName;

        AdExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (reporter != null) {
                        // The copies are made when the task runs, after send has returned, so
                        // later changes to the caller's maps can still appear. Copying keeps the
                        // added tags out of the caller's maps.
                        HashMap<String, String> tagMap = new HashMap<>();
                        if (tags != null) {
                            tagMap.putAll(tags);
                        }
                        tagMap.put("networkQuality", XState.getNetworkQuality());
                        tagMap.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
                        tagMap.put("deviceScore", String.valueOf(AliHardware.getDeviceScore()));
                        HashMap<String, Object> valueMap = new HashMap<>();
                        if (values != null) {
                            valueMap.putAll(values);
                        }
                        if (e != null) {
                            valueMap.put("errorMessage", e.getMessage());
                            valueMap.put("errorStacktrace", e.getStackTrace());
                        }
                        // A flag of 1 or more logs at Info, and 0 or less logs at Warning.
                        reporter.trackTimingWithBuilder(status, flag, valueMap, tagMap, kind, flag >= FLAG_ON ? LogLevel2.Info : LogLevel2.Warning);
                    }
                } catch (Exception e) {
                    LogUtil2.verbose(getTag(), getTag() + " Runnable Exception: " + e.getMessage());
                }
            }
        });
    }

}
