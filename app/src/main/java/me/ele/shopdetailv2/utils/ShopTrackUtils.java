/*
 * Turns JSON tracking configs into exposure and click events through UTTrackerUtil. Both methods
 * copy the config's bizParams object into a string map, read spm_c and spm_d once, and supply them
 * through an anonymous SpmProvider that returns the captured values on every call. Exposure
 * tracking attaches a tag to a view under exposure_name, while click tracking reports straight
 * away under control_name. A null config makes either method return without tracking anything, and
 * each method first offers the call to the static $ipChange hook.
 */
package me.ele.shopdetailv2.utils;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class ShopTrackUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(555943888);
    }

    /**
     * Registers exposure tracking on view rather than sending an event now; the tag is keyed by
     * exposure_name from the config.
     */
    public static void a(View view, JSONObject exposureConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1506")) {
            ipChange.ipc$dispatch("1506", new Object[]{view, exposureConfig});
        } else if (exposureConfig != null) {
            // Null values are dropped and the rest converted with String.valueOf, so a number 3
            // becomes "3" and a nested JSONObject becomes its JSON text.
            Map<String, String> paramsMap = new HashMap<>();
            JSONObject bizParams = exposureConfig.getJSONObject("bizParams");
            // A config without bizParams still gets tracked, with an empty parameter map.
            if (bizParams != null) {
                for (Map.Entry<String, Object> param : bizParams.entrySet()) {
                    Object value = param.getValue();
                    if (value != null) {
                        paramsMap.put(param.getKey(), String.valueOf(value));
                    }
                }
            }
            // Read once into finals so the provider below can capture them; a missing key yields
            // null, which the provider then returns.
            final String spmc = exposureConfig.getString("spm_c");
            final String spmd = exposureConfig.getString("spm_d");
            // The anonymous provider only returns the captured spm_c and spm_d values, so later
            // changes to exposureConfig do not affect them.
            UTTrackerUtil.setExpoTag(view, exposureConfig.getString("exposure_name"), paramsMap, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1686132829);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "1532")) {
                        return (String) ipChange.ipc$dispatch("1532", new Object[]{this});
                    }
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "1545")) {
                        return (String) ipChange.ipc$dispatch("1545", new Object[]{this});
                    }
                    return spmd;
                }
            });
        }
    }

    /**
     * Click counterpart of a: builds the same parameter map and spm values, but reports the click
     * immediately instead of tagging a view.
     */
    public static void b(View view, JSONObject clickConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1520")) {
            ipChange.ipc$dispatch("1520", new Object[]{view, clickConfig});
        } else if (clickConfig != null) {
            Map<String, String> paramsMap = new HashMap<>();
            JSONObject bizParams = clickConfig.getJSONObject("bizParams");
            if (bizParams != null) {
                for (Map.Entry<String, Object> param : bizParams.entrySet()) {
                    Object value = param.getValue();
                    if (value != null) {
                        paramsMap.put(param.getKey(), String.valueOf(value));
                    }
                }
            }
            final String spmc = clickConfig.getString("spm_c");
            final String spmd = clickConfig.getString("spm_d");
            // The event name comes from control_name, and view is not passed to trackClick, so
            // only the config decides what is reported.
            UTTrackerUtil.trackClick(clickConfig.getString("control_name"), paramsMap, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1686132830);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "1485")) {
                        return (String) ipChange.ipc$dispatch("1485", new Object[]{this});
                    }
                    // Returns the value captured when b ran, not a fresh read of clickConfig.
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "1490")) {
                        return (String) ipChange.ipc$dispatch("1490", new Object[]{this});
                    }
                    return spmd;
                }
            });
        }
    }
}
