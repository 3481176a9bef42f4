/*
 * A serializable result of a location check: a credibility flag and a corrected latitude and
 * longitude, filled by Gson from JSON and read through hot-patchable getters.
 */
package me.ele.service.poi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LocationCorrection implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * No constructor or setter is declared, so these fields get values only through Gson or Java
     * deserialization; absent JSON keys leave false and 0.0.
     */
    @SerializedName("is_credible")
    private boolean isCredible;

    @SerializedName("corrected_latitude")
    private double optLatitude;
    @SerializedName("corrected_longitude")
    private double optLongitude;

    static {
        ReportUtil.addClassCallTime(2119496949);
        ReportUtil.addClassCallTime(1028243835);
    }

    public boolean isCredible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106963")) {
            // The patched result is cast to Boolean and unboxed, so the patch must return a
            // non-null Boolean for this key.
            return (Boolean) change.ipc$dispatch("106963", new Object[]{this});
        }
        return isCredible;
    }

    public double getOptLatitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106951")) {
            return (Double) change.ipc$dispatch("106951", new Object[]{this});
        }
        return optLatitude;
    }

    public double getOptLongitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106960")) {
            return (Double) change.ipc$dispatch("106960", new Object[]{this});
        }
        return optLongitude;
    }
}
