/*
 * Carries the GNSS/GPS sampling settings: a type, an enable flag and a list of city IDs. fastjson
 * binds them from the gnssGPS object through the @JSONField names. Like its sibling models, each
 * accessor checks the static $ipChange hook for its own key and hands the call to ipc$dispatch
 * when supported; otherwise it reads or writes the field. Unlike CellInfoModel it has no
 * countLimit.
 */
package me.ele.normandie_lite.sampling.api.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class GnssGpsModel implements Serializable {
    private static transient IpChange $ipChange;
    @JSONField(name = "cityIds")
    private List<Integer> cityIds;
    /**
     * Defaults to false when the JSON omits enable.
     */
    @JSONField(name = "enable")
    private boolean enable;
    @JSONField(name = "type")
    private String type;

    public String getType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "69211") ? (String) ipChange.ipc$dispatch("69211", new Object[]{this}) : this.type;
    }

    public void setType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69261")) {
            ipChange.ipc$dispatch("69261", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public boolean isEnable() {
        IpChange ipChange = $ipChange;
        // The dispatch result is unboxed from Boolean, so a null result would throw
        // NullPointerException.
        return AndroidInstantRuntime.support(ipChange, "69223") ? ((Boolean) ipChange.ipc$dispatch("69223", new Object[]{this})).booleanValue() : this.enable;
    }

    public void setEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69248")) {
            ipChange.ipc$dispatch("69248", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.enable = enable;
    }

    public List<Integer> getCityIds() {
        IpChange ipChange = $ipChange;
        // Returns the stored list without copying on the field path, or null when cityIds was
        // absent from the JSON.
        return AndroidInstantRuntime.support(ipChange, "69207") ? (List) ipChange.ipc$dispatch("69207", new Object[]{this}) : this.cityIds;
    }

    public void setCityIds(List<Integer> cityIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69232")) {
            ipChange.ipc$dispatch("69232", new Object[]{this, cityIds});
            return;
        }
        this.cityIds = cityIds;
    }

    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69269")) {
            return (String) ipChange.ipc$dispatch("69269", new Object[]{this});
        }
        // The label reads SamplingGnssGPSModel, not the class name, and null fields print as null.
        return "SamplingGnssGPSModel{type='" + this.type + '\'' + ", enable=" + this.enable + ", cityIds=" + this.cityIds + '}';
    }
}
