/*
 * Wraps a CpmAdvertise and exposes its fields through getters, with time range and monitor strings
 * read from its creative ext map. The getters and comparison methods all dereference the wrapped
 * advertise, so a wrapper built with the no-argument constructor must be checked with isValid
 * before use.
 */
package me.ele.o2oads.cpm;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.o2o.ad.cpm.CpmAdvertise;

import java.util.HashMap;
import java.util.Map;

public class CpmAdWrapper {

    public JSONObject extraData;
    public JSONObject extraInfo;
    final CpmAdvertise advertise;

    public CpmAdWrapper() {
        this(null);
    }

    public CpmAdWrapper(CpmAdvertise advertise) {
        this.advertise = advertise;
    }

    public boolean isValid() {
        return advertise != null;
    }

    public long getCacheTime() {
        return advertise.cachetime;
    }

    public String getImageUrl() {
        return advertise.imageUrl;
    }

    public String getPid() {
        return advertise.pid;
    }

    public String getExpo() {
        return advertise.expo;
    }

    public String getClickUrl() {
        return advertise.clickUrl;
    }

    /**
     * 创意的 ext
     */
    public Map<String, String> getCreativeExt() {
        // Creating and storing an empty map on first access gives callers a non-null map whose
        // later writes land in the advertise itself.
        if (advertise.creativeExt == null) {
            advertise.creativeExt = new HashMap<>();
        }
        return advertise.creativeExt;
    }

    public Bitmap getBitmap() {
        return advertise.bitmap;
    }

    /**
     * 投放ext
     */
    public Map<String, String> getExt() {
        if (advertise.ext == null) {
            advertise.ext = new HashMap<>();
        }
        return advertise.ext;
    }

    public String getLandingUrl() {
        return getClickUrl();
    }

    public String getDisplayImageUrl() {
        return getImageUrl();
    }

    /**
     * Returns null when the creative ext has no timeRange entry.
     */
    public String getTimeRange() {
        return getCreativeExt().get("timeRange");
    }

    public String getClickMonitor() {
        return getCreativeExt().get("clickMonitor");
    }

    public String getShowMonitor() {
        return getCreativeExt().get("showMonitor");
    }

    /**
     * 判断内部重要的属性是否相等
     */
    public boolean isDataEqual(CpmAdWrapper wrapper) {
        return advertise.dataEquals(wrapper.advertise);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof CpmAdWrapper) {
            // Equality comes from the wrapped advertises, so two wrappers holding equal advertises
            // are equal; any non-wrapper falls back to identity comparison.
            return advertise.equals(((CpmAdWrapper) other).advertise);
        } else {
            return super.equals(other);
        }
    }
}
