/*
 * Static facade that forwards metric events to one registered SLSTrackPrint sink. Until
 * setSlsTrackPrint installs a sink, every track call does nothing. Each call catches exceptions
 * from the sink and prints their stack trace instead of passing them to the caller.
 */
package com.taobao.taopai.business.image.elealbum.utils;

import java.util.HashMap;

public class SLSTrackUtil {

    private static SLSTrackPrint slsTrackPrint;

    /**
     * Records one occurrence: the value map always holds value=1, with groupType tagged as action
     * and actionType as type.
     */
    public static void trackAction(String key, String actionType, String groupType) {
        if (slsTrackPrint != null) {
            try {
                HashMap<String, Number> values = new HashMap<>();
                values.put("value", 1);

                HashMap<String, String> tags = new HashMap<>();
                tags.put("action", groupType);
                tags.put("type", actionType);
                slsTrackPrint.track(key, values, tags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: trackCount("media_rate_preview", "0", 1) sends values value=1 and count=1, with
     * tags count="1" and type="0". The count appears both as a number and as a string tag.
     */
    public static void trackCount(String key, String actionType, int count) {
        if (slsTrackPrint != null) {
            try {
                HashMap<String, Number> values = new HashMap<>();
                values.put("value", 1);
                values.put("count", count);

                HashMap<String, String> tags = new HashMap<>();
                tags.put("count", String.valueOf(count));
                tags.put("type", actionType);
                slsTrackPrint.track(key, values, tags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void track(String key, HashMap<String, Number> value, HashMap<String, String> tags) {
        if (slsTrackPrint != null) {
            try {
                slsTrackPrint.track(key, value, tags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the single shared sink; passing null turns tracking off again.
     */
    public static void setSlsTrackPrint(SLSTrackPrint slsTrackPrint) {
        SLSTrackUtil.slsTrackPrint = slsTrackPrint;
    }

    public interface SLSTrackPrint {
        public void track(String key, HashMap<String, Number> value, HashMap<String, String> tags);
    }

}
