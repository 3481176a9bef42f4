/*
 * Reports click and exposure events for a view from a "userTrack" JSON object shaped like the
 * sample below. Each public entry point converts the JSON into GeneralInfo. It then passes the
 * realtime part, and for exposure the business params, to the shared static RealtimeTrackAction,
 * and hands the SPM c and d values and params to SpmTracker. Every realtime hook is skipped until
 * an action has been set through setsRtTrackAction.
 */
package me.ele.component.dinamic;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils2;
import me.ele.component.dinamic.ext.RealtimeTrackAction;

public class DinamicTrackers {

    /**
     * Process-wide hook shared by all calls; while it is null, the realtime and ad exposure calls
     * do nothing and only the SpmTracker path runs.
     */
    public static RealtimeTrackAction sRtTrackAction;

    public DinamicTrackers() {
    }

    public static void setsRtTrackAction(RealtimeTrackAction sRtTrackAction) {
        DinamicTrackers.sRtTrackAction = sRtTrackAction;
    }

//  "userTrack": {
//        "spm_c": "xxx",
//        "spm_d": "xxx",
//        "control_name": "控件点击",
//        "ubt_click_id": 1000000,
//        "exposure_name": "控件曝光",
//        "ubt_expose_id": 1000001,
//        "bizParams": {
//            "key": "value"
//        },
//        "realtime_track": {
//            "realtime_click": 1,
//            "realtime_expose": 1
//        }
//    }
    public static void trackClick(View view, JSONObject userTrack) {
        if (userTrack == null || view == null) {
            return;
        }
        // Keys are matched through the JSONField names on GeneralInfo, and missing int fields stay
        // 0.
        final GeneralInfo generalInfo = JSON.toJavaObject(userTrack, GeneralInfo.class);
        if (generalInfo == null) {
            return;
        }
        trackClick(generalInfo.realtimeTrack);
        // When bizParams was present this is the deserialized map itself, so the put below changes
        // it; when absent, a new empty map is used.
        Map<String, String> bizParams = generalInfo.getBizParams();
        // A missing ubt_click_id yields "gandalf_id" = "0".
        bizParams.put("gandalf_id", String.valueOf(generalInfo.ubt_click_id));
        SpmTracker.trackClick(view, generalInfo.getControl_name(), bizParams, new SpmTracker.SpmProvider() {

            @Override
            public String getSpmc() {
                return generalInfo.getSpm_c();
            }

            @Override
            public String getSpmd() {
                return generalInfo.getSpm_d();
            }
        });

    }

    public static void registerExpo(View view, JSONObject userTrack) {
        if (userTrack == null || view == null) {
            return;
        }
        final GeneralInfo generalInfo = JSON.toJavaObject(userTrack, GeneralInfo.class);
        if (generalInfo == null) {
            return;
        }
        trackExpose(generalInfo.realtimeTrack);
        // Gets the raw field, not getBizParams, so a missing bizParams skips this call instead of
        // sending an empty map.
        trackAdExpo(generalInfo.bizParams);
        // Copied into locals so the anonymous provider below can capture them.
        String spm_c = generalInfo.getSpm_c();
        String spm_d = generalInfo.getSpm_d();
        int ubt_expose_id = generalInfo.ubt_expose_id;
        Map<String, String> bizParams = generalInfo.getBizParams();
        // Reads the exposure_name field directly, so unlike control_name in trackClick it is
        // passed as stored and may be null.
        SpmTracker.trackExposure(view, generalInfo.exposure_name, bizParams, new SpmTracker.SpmProvider() {

            @Override
            public String getSpmc() {
                return spm_c;
            }

            @Override
            public String getSpmd() {
                return spm_d;
            }
        });
        // Reuses the same bizParams map and the expose id; a missing id is sent as 0.
        TrackUtils2.trackExposure(view, ubt_expose_id, bizParams);
    }

    private static void trackExpose(RealtimeInfo rt) {
        // Requires all three: a realtime_track block, realtime_expose exactly 1, and a registered
        // action.
        if (rt != null && rt.enableExpose() && sRtTrackAction != null) {
            sRtTrackAction.trackExpo(rt.bizParams);
        }

    }

    private static void trackClick(RealtimeInfo rt) {
        if (rt != null && rt.enableClick() && sRtTrackAction != null) {
            sRtTrackAction.trackClick(rt.bizParams);
        }
    }

    /**
     * Raw Map because it receives GeneralInfo.bizParams unchanged.
     */
    private static void trackAdExpo(Map bizParams) {
        if (bizParams != null && sRtTrackAction != null) {
            sRtTrackAction.trackAdExpo(bizParams);
        }
    }

    public static class GeneralInfo {
        @JSONField(name = "spm_c")
        public String spm_c;
        @JSONField(name = "spm_d")
        public String spm_d;
        @JSONField(name = "control_name")
        public String control_name;
        @JSONField(name = "exposure_name")
        public String exposure_name;
        @JSONField(name = "ubt_click_id")
        public int ubt_click_id;
        @JSONField(name = "ubt_expose_id")
        public int ubt_expose_id;
        @JSONField(name = "bizParams")
        public Map<String, String> bizParams;
        @JSONField(name = "realtime_track")
        public RealtimeInfo realtimeTrack;

        public String getSpm_c() {
            return getSafeStr(spm_c);
        }

        public String getSpm_d() {
            return getSafeStr(spm_d);
        }

        public String getExposure_name() {
            return getSafeStr(exposure_name);
        }

        public String getControl_name() {
            return getSafeStr(control_name);
        }

        private static String getSafeStr(String str) {
            // Maps both null and "" to "", so the getters never return null.
            return TextUtils.isEmpty(str) ? "" : str;
        }

        public Map<String, String> getBizParams() {
            // A fresh map on every call when the field is null, so entries added to it are not
            // kept on this object.
            return bizParams == null ? new HashMap<String, String>() : bizParams;
        }
    }

    public static class RealtimeInfo {
        @JSONField(name = "realtime_click")
        public int realtime_click;
        @JSONField(name = "realtime_expose")
        public int realtime_expose;
        @JSONField(name = "bizParams")
        public Map<String, String> bizParams;

        public boolean enableExpose() {
            // Only the exact value 1 enables it; 0, 2 or a missing flag all give false.
            return realtime_expose == 1;
        }

        public boolean enableClick() {
            return realtime_click == 1;
        }
    }
}
