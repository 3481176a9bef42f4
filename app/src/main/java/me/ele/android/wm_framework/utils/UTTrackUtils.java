/*
 * Turns a track JSONObject into UT analytics calls: trackExposure tags a view for exposure logging
 * and trackClick sends a click event. Both read the same fields, flattening bizParams into a
 * string map and reading spm_c and spm_d. The spm pair is handed over through an anonymous
 * SpmProvider that returns the values captured at call time.
 */
package me.ele.android.wm_framework.utils;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.UTTrackerUtil;

public class UTTrackUtils {

    public static void trackExposure(View view, JSONObject track) {
        // A null track means nothing is tagged or sent.
        if (track == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        JSONObject bizParams = track.getJSONObject("bizParams");
        if (bizParams != null) {
            Set<Map.Entry<String, Object>> entries = bizParams.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                Object value = entry.getValue();
                // Null values are skipped and the rest go through String.valueOf, so a number 3
                // becomes "3" and a nested object becomes its toString text.
                if (value != null) {
                    properties.put(entry.getKey(), String.valueOf(value));
                }
            }
        }

        // Missing keys give null here; the values are final so the anonymous provider can capture
        // them.
        final String spmc = track.getString("spm_c");
        final String spmd = track.getString("spm_d");
        String exposureName = track.getString("exposure_name");
        UTTrackerUtil.setExpoTag(view, exposureName, properties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    public static void trackClick(View view, JSONObject track) {
        if (track == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        JSONObject bizParams = track.getJSONObject("bizParams");
        if (bizParams != null) {
            Set<Map.Entry<String, Object>> entries = bizParams.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                Object value = entry.getValue();
                if (value != null) {
                    properties.put(entry.getKey(), String.valueOf(value));
                }
            }
        }
        final String spmc = track.getString("spm_c");
        final String spmd = track.getString("spm_d");
        // The click event is named by control_name, while an exposure uses exposure_name.
        String controlName = track.getString("control_name");
        UTTrackerUtil.trackClick(controlName, properties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }
}
