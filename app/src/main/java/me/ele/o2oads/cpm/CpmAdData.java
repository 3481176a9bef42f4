/*
 * Wraps one CpmAdvertise and exposes its fields through getters, with two public JSON objects a
 * caller can attach for tracking and extra data. The direct getters read the wrapped advertise
 * with no null check, so they throw NullPointerException when it is null; hasAdvertise is the
 * check to make first. The ext and creative-ext maps are created lazily on the advertise itself,
 * so the time-range and monitor getters built on getCreativeExt never see a null map. Each getter
 * and comparison method first lets the static $ipChange take over the call.
 */
package me.ele.o2oads.cpm;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.cpm.CpmAdvertise;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class CpmAdData {
    /**
     * Checked at the start of each method: when AndroidInstantRuntime.support returns true for the
     * method's id, the arguments go to ipc$dispatch and its result is cast and returned instead of
     * running the body below.
     */
    private static transient IpChange $ipChange;

    /**
     * Final and possibly null, because the no-argument constructor passes null.
     */
    final CpmAdvertise advertise;
    public JSONObject trackingParams;
    public JSONObject extras;

    /**
     * An instance made this way reports false from hasAdvertise, and every getter that reads
     * advertise would throw.
     */
    public CpmAdData() {
        this(null);
    }

    public CpmAdData(CpmAdvertise cpmAdvertise) {
        this.advertise = cpmAdvertise;
    }

    public boolean hasAdvertise() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53048")) {
            return (Boolean) ipChange.ipc$dispatch("53048", new Object[]{this});
        }
        return this.advertise != null;
    }

    public long getCacheTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52988")) {
            return (Long) ipChange.ipc$dispatch("52988", new Object[]{this});
        }
        // Like the other direct getters, this dereferences advertise without a check, so a null
        // advertise throws NullPointerException.
        return advertise.cachetime;
    }

    public String getImageUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53014")) {
            return (String) ipChange.ipc$dispatch("53014", new Object[]{this});
        }
        return advertise.imageUrl;
    }

    public String getPid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53059")) {
            return (String) ipChange.ipc$dispatch("53059", new Object[]{this});
        }
        return advertise.pid;
    }

    public String getExpo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53032")) {
            return (String) ipChange.ipc$dispatch("53032", new Object[]{this});
        }
        return advertise.expo;
    }

    public String getClickUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53073")) {
            return (String) ipChange.ipc$dispatch("53073", new Object[]{this});
        }
        return advertise.clickUrl;
    }

    public Map<String, String> getCreativeExt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53004")) {
            return (Map) ipChange.ipc$dispatch("53004", new Object[]{this});
        }
        // The map is stored on the advertise, not copied, so entries added through the returned
        // map are seen by later calls here and by getTimeRange, getClickMonitor and
        // getShowMonitor.
        if (advertise.creativeExt == null) {
            advertise.creativeExt = new HashMap<>();
        }
        return advertise.creativeExt;
    }

    public Bitmap getBitmap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52982")) {
            return (Bitmap) ipChange.ipc$dispatch("52982", new Object[]{this});
        }
        return advertise.bitmap;
    }

    public Map<String, String> getExt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53036")) {
            return (Map) ipChange.ipc$dispatch("53036", new Object[]{this});
        }
        // Same lazy creation as getCreativeExt, applied to the ext map.
        if (advertise.ext == null) {
            advertise.ext = new HashMap<>();
        }
        return advertise.ext;
    }

    public String getClickTarget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53064")) {
            return (String) ipChange.ipc$dispatch("53064", new Object[]{this});
        }
        // Goes through getClickUrl, so a dispatch installed for that method also changes this
        // result.
        return getClickUrl();
    }

    public String getDisplayImageUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53043")) {
            return (String) ipChange.ipc$dispatch("53043", new Object[]{this});
        }
        return getImageUrl();
    }

    public String getTimeRange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53076")) {
            return (String) ipChange.ipc$dispatch("53076", new Object[]{this});
        }
        // Null when the key is absent; the map itself cannot be null here because getCreativeExt
        // creates it.
        return getCreativeExt().get("timeRange");
    }

    public String getClickMonitor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52995")) {
            return (String) ipChange.ipc$dispatch("52995", new Object[]{this});
        }
        return getCreativeExt().get("clickMonitor");
    }

    public String getShowMonitor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53069")) {
            return (String) ipChange.ipc$dispatch("53069", new Object[]{this});
        }
        return getCreativeExt().get("showMonitor");
    }

    public boolean isSameData(CpmAdData cpm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53019")) {
            return (Boolean) ipChange.ipc$dispatch("53019", new Object[]{this, cpm});
        }
        // Compares with dataEquals rather than equals; cpm and both advertises must be non-null or
        // this throws.
        return advertise.dataEquals(cpm.advertise);
    }

    @Override
    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53027")) {
            return (Boolean) ipChange.ipc$dispatch("53027", new Object[]{this, o});
        }
        // Equality of two wrappers is decided by the advertise's own equals; a wrapper with a null
        // advertise throws here.
        if (o instanceof CpmAdData) {
            return advertise.equals(((CpmAdData) o).advertise);
        }
        // Any other type of object gives false, since Object.equals compares identity.
        return super.equals(o);
    }

    static {
        ReportUtil.addClassCallTime(-239873104);
    }
}
