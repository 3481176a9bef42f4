/*
 * Gson-mapped single property of a thing model: a string identifier and a DataType2 that holds its
 * type and numeric specs. ThingModel keeps a list of these. The accessors only read or write the
 * two fields after the hook check.
 */
package me.ele.normandie_lite.sampling.api.model2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThingProperty implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Null when the JSON has no "dataType" object.
     */
    @SerializedName("dataType")
    private DataType2 dataType;

    /**
     * Taken as is from the JSON. Nothing here checks that identifiers are unique within a
     * ThingModel's list.
     */
    @SerializedName("identifier")
    private String identifier;

    public String getIdentifier() {
        if (AndroidInstantRuntime.support($ipChange, "84887")) {
            return (String) $ipChange.ipc$dispatch("84887", new Object[]{this});
        }
        return identifier;
    }

    public void setIdentifier(String identifier) {
        if (AndroidInstantRuntime.support($ipChange, "84938")) {
            $ipChange.ipc$dispatch("84938", new Object[]{this, identifier});
        } else {
            this.identifier = identifier;
        }
    }

    public DataType2 getDataType() {
        if (AndroidInstantRuntime.support($ipChange, "84860")) {
            return (DataType2) $ipChange.ipc$dispatch("84860", new Object[]{this});
        }
        return dataType;
    }

    public void setDataType(DataType2 dataType) {
        if (AndroidInstantRuntime.support($ipChange, "84914")) {
            $ipChange.ipc$dispatch("84914", new Object[]{this, dataType});
        } else {
            this.dataType = dataType;
        }
    }
}
