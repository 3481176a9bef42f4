/*
 * Gson-mapped model pairing a "type" string with a "specs" NumericSpecs object. ThingProperty
 * carries it as its data type. Its getters and setters only read and write the fields, after the
 * hook check.
 */
package me.ele.normandie_lite.sampling.api.model2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataType2 implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Stays null when the JSON has no "specs" key, so callers must null-check before reading
     * bounds.
     */
    @SerializedName("specs")
    private NumericSpecs specs;

    /**
     * Free-form string taken as is from JSON. No check against a fixed set of types is made here.
     */
    @SerializedName("type")
    private String type;

    public String getType() {
        if (AndroidInstantRuntime.support($ipChange, "84905")) {
            return (String) $ipChange.ipc$dispatch("84905", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        if (AndroidInstantRuntime.support($ipChange, "84939")) {
            $ipChange.ipc$dispatch("84939", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    public NumericSpecs getSpecs() {
        if (AndroidInstantRuntime.support($ipChange, "84880")) {
            return (NumericSpecs) $ipChange.ipc$dispatch("84880", new Object[]{this});
        }
        return specs;
    }

    public void setSpecs(NumericSpecs specs) {
        if (AndroidInstantRuntime.support($ipChange, "84928")) {
            $ipChange.ipc$dispatch("84928", new Object[]{this, specs});
        } else {
            this.specs = specs;
        }
    }
}
