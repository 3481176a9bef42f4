/*
 * Both methods read a JSON tracking configuration. Non-null "bizParams" entries become string
 * params, "spm_c" and "spm_d" are supplied as the SPM C and D segments through an anonymous
 * SpmSource, and a name key chooses the control. trackExposure reads "exposure_name" and marks the
 * view for exposure with UTTrackerUtil.setExpoTag. trackClick reads "control_name" and reports a
 * click at once without using the view. A null configuration does nothing.
 */
package me.ele.android.wm_framework.utils;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.UTTrackerUtil;

public class SpmTrackUtils {

    /**
     * 自定义曝光埋点方法
     */
    public static void trackExposure(View view, JSONObject conf) {
        if (conf == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        JSONObject bizParamsJson = conf.getJSONObject("bizParams");
        if (bizParamsJson != null) {
            Set<Map.Entry<String, Object>> entries = bizParamsJson.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                Object value = entry.getValue();
                // Null values are dropped and others are turned into text, so the number 3 becomes
                // "3".
                if (value != null) {
                    params.put(entry.getKey(), String.valueOf(value));
                }
            }
        }
        // These are final so the anonymous SpmSource can capture them, and a missing key gives
        // null.
        final String spmC = conf.getString("spm_c");
        final String spmD = conf.getString("spm_d");
        String controlName = conf.getString("exposure_name");
        UTTrackerUtil.setExpoTag(
                view,
                controlName,
                params,
                new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return spmC;
                    }

                    @Override
                    public String getSpmd() {
                        return spmD;
                    }
                }
        );

    }

    /**
     * 自定义点击埋点方法
     */
    public static void trackClick(View view, JSONObject conf) {
        if (conf == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        JSONObject bizParamsJson = conf.getJSONObject("bizParams");
        if (bizParamsJson != null) {
            Set<Map.Entry<String, Object>> entries = bizParamsJson.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                Object value = entry.getValue();
                if (value != null) {
                    params.put(entry.getKey(), String.valueOf(value));
                }
            }
        }
        final String spmC = conf.getString("spm_c");
        final String spmD = conf.getString("spm_d");
        // Clicks read "control_name", while exposures read "exposure_name".
        String controlName = conf.getString("control_name");
        // The view argument is not passed on, so a click is reported at once and not tied to the
        // view.
        UTTrackerUtil.trackClick(
                controlName,
                params,
                new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return spmC;
                    }

                    @Override
                    public String getSpmd() {
                        return spmD;
                    }
                }
        );
    }
}
