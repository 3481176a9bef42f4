/*
 * Turns a tracking JSON object into exposure and click events for UTTrackerUtil. Both methods read
 * the same fields: bizParams are flattened into a string map, and spm_c and spm_d are captured by
 * an anonymous SpmSource. The event name comes from exposure_name or control_name.
 * setExposureTrack hands the data to setExpoTag together with the view, while trackClick calls
 * UTTrackerUtil.trackClick. A null trackData makes either method do nothing.
 */
package me.ele.shopdetailv2.utils;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class ShopTrackerUtils {
    private static transient IpChange $ipChange;

    public static void setExposureTrack(View view, JSONObject trackData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25641")) {
            ipChange.ipc$dispatch("25641", new Object[]{view, trackData});
        } else if (trackData != null) {
            HashMap params = new HashMap();
            JSONObject bizParams = trackData.getJSONObject("bizParams");
            if (bizParams != null) {
                // Entries with null values are dropped and every other value is stored via
                // toString, so numbers become decimal strings. A missing bizParams leaves the map
                // empty.
                for (Map.Entry<String, Object> entry : bizParams.entrySet()) {
                    if (entry.getValue() != null) {
                        params.put(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
            String spmC = trackData.getString("spm_c");
            String spmD = trackData.getString("spm_d");
            // The values are copied into final locals so the anonymous SpmSource can capture them.
            // A missing spm_c or spm_d gives null.
            final String finalSpmC = spmC;
            final String finalSpmD = spmD;
            // The SpmSource returns the captured spm values each time it is asked, unless the
            // inner class's own $ipChange supports the key.
            UTTrackerUtil.setExpoTag(view, trackData.getString("exposure_name"), (Map<String, String>) params, (UTTrackerUtil.SpmSource) new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "25697") ? (String) ipChange.ipc$dispatch("25697", new Object[]{this}) : finalSpmD;
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "25678") ? (String) ipChange.ipc$dispatch("25678", new Object[]{this}) : finalSpmC;
                }
            });
        }
    }

    public static void trackClick(View view, JSONObject trackData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25650")) {
            ipChange.ipc$dispatch("25650", new Object[]{view, trackData});
        } else if (trackData != null) {
            HashMap params = new HashMap();
            JSONObject bizParams = trackData.getJSONObject("bizParams");
            if (bizParams != null) {
                // Same flattening as in setExposureTrack: null values are skipped and all others
                // are stringified.
                for (Map.Entry<String, Object> entry : bizParams.entrySet()) {
                    if (entry.getValue() != null) {
                        params.put(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
            String spmC = trackData.getString("spm_c");
            String spmD = trackData.getString("spm_d");
            final String finalSpmC = spmC;
            final String finalSpmD = spmD;
            // The click event name is read from control_name, where the exposure uses
            // exposure_name. The spm values are supplied the same way.
            UTTrackerUtil.trackClick(trackData.getString("control_name"), (Map<String, String>) params, (UTTrackerUtil.SpmSource) new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "25725") ? (String) ipChange.ipc$dispatch("25725", new Object[]{this}) : finalSpmD;
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "25720") ? (String) ipChange.ipc$dispatch("25720", new Object[]{this}) : finalSpmC;
                }
            });
        }
    }
}
