/*
 * Gson-mapped thing model: an integer version plus a list of properties, each a ThingProperty with
 * its own DataType2 and NumericSpecs. The model is the root of that chain. Its accessors do
 * nothing beyond the hook check and a field read or write.
 */
package me.ele.normandie_lite.sampling.api.model2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThingModel implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("version")
    private int version;

    @SerializedName("properties")
    private List<ThingProperty> propertyList = new ArrayList<>();

    public int getVersion() {
        if (AndroidInstantRuntime.support($ipChange, "84871")) {
            return ((Integer) $ipChange.ipc$dispatch("84871", new Object[]{this})).intValue();
        }
        return version;
    }

    public void setVersion(int version) {
        if (AndroidInstantRuntime.support($ipChange, "84904")) {
            $ipChange.ipc$dispatch("84904", new Object[]{this, Integer.valueOf(version)});
        } else {
            this.version = version;
        }
    }

    public List<ThingProperty> getPropertyList() {
        if (AndroidInstantRuntime.support($ipChange, "84859")) {
            return (List) $ipChange.ipc$dispatch("84859", new Object[]{this});
        }
        return propertyList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getPropertyList.
     */
    public void setPropertyList(List<ThingProperty> propertyList) {
        if (AndroidInstantRuntime.support($ipChange, "84876")) {
            $ipChange.ipc$dispatch("84876", new Object[]{this, propertyList});
        } else {
            this.propertyList = propertyList;
        }
    }
}
