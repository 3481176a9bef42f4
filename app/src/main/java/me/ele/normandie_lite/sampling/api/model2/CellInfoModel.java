/*
 * Holds the cell-info sampling settings, which fastjson reads from JSON by mapping the keys
 * cityIds, countLimit, enable and type onto the private fields through their @JSONField names.
 * Each accessor first asks AndroidInstantRuntime whether the shared static $ipChange hook supports
 * that accessor's key. If it does, the receiver and arguments go to ipc$dispatch and its result is
 * returned; only otherwise is the field read or written. Instances sit inside SamplingModel under
 * the cellInfo key.
 */
package me.ele.normandie_lite.sampling.api.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class CellInfoModel implements Serializable {
    /**
     * Static and transient, so every instance of this class shares it and Java serialization
     * leaves it out; every accessor below consults it before touching a field.
     */
    private static transient IpChange $ipChange;
    @JSONField(name = "cityIds")
    private List<Integer> cityIds;
    /**
     * Stays 0 when the JSON has no countLimit key, because fastjson leaves absent fields at their
     * Java defaults.
     */
    @JSONField(name = "countLimit")
    private int countLimit;
    @JSONField(name = "enable")
    private boolean enable;
    @JSONField(name = "type")
    private String type;

    public String getType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "69236") ? (String) ipChange.ipc$dispatch("69236", new Object[]{this}) : this.type;
    }

    public void setType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69290")) {
            ipChange.ipc$dispatch("69290", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public int getCountLimit() {
        IpChange ipChange = $ipChange;
        // The dispatch result is cast to Integer and unboxed, so a null result from ipc$dispatch
        // would throw NullPointerException here rather than return 0.
        return AndroidInstantRuntime.support(ipChange, "69220") ? ((Integer) ipChange.ipc$dispatch("69220", new Object[]{this})).intValue() : this.countLimit;
    }

    public void setCountLimit(int countLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69275")) {
            // The int is boxed with Integer.valueOf because dispatch arguments travel in an Object
            // array next to this.
            ipChange.ipc$dispatch("69275", new Object[]{this, Integer.valueOf(countLimit)});
            return;
        }
        this.countLimit = countLimit;
    }

    public boolean isEnable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "69249") ? ((Boolean) ipChange.ipc$dispatch("69249", new Object[]{this})).booleanValue() : this.enable;
    }

    public void setEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69285")) {
            ipChange.ipc$dispatch("69285", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.enable = enable;
    }

    public List<Integer> getCityIds() {
        IpChange ipChange = $ipChange;
        // On the field path the stored list itself is returned, so a caller that changes it
        // changes this model's list; it is null when the JSON had no cityIds key.
        return AndroidInstantRuntime.support(ipChange, "69209") ? (List) ipChange.ipc$dispatch("69209", new Object[]{this}) : this.cityIds;
    }

    public void setCityIds(List<Integer> cityIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69259")) {
            ipChange.ipc$dispatch("69259", new Object[]{this, cityIds});
            return;
        }
        this.cityIds = cityIds;
    }

    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69307")) {
            return (String) ipChange.ipc$dispatch("69307", new Object[]{this});
        }
        // A null type or cityIds prints as null, and the label reads SamplingCellInfoModel rather
        // than the class name, which matters when searching logs.
        return "SamplingCellInfoModel{type='" + this.type + '\'' + ", countLimit=" + this.countLimit + ", enable=" + this.enable + ", cityIds=" + this.cityIds + '}';
    }
}
