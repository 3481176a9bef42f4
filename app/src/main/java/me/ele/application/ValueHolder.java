/*
 * Holds one string that Gson fills from a JSON object's value key and that getValue returns.
 */
package me.ele.application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class ValueHolder {
    private static transient IpChange $ipChange;

    /**
     * Stays null when the JSON has no value key.
     */
    @SerializedName("value")
    private String value;

    public String getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36316")) {
            return (String) change.ipc$dispatch("36316", new Object[]{this});
        }
        return value;
    }
}
