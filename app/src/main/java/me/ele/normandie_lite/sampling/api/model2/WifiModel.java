/*
 * Holds the wifi sampling settings, a type string and a countLimit, which fastjson binds from the
 * wifi object inside SamplingModel. Each accessor checks the static $ipChange hook for its own key
 * and forwards to ipc$dispatch when supported; otherwise it uses the field. Unlike the other two
 * source models, it has no enable or cityIds fields.
 */
package me.ele.normandie_lite.sampling.api.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class WifiModel implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Stays 0 when the JSON omits countLimit.
     */
    @JSONField(name = "countLimit")
    private int countLimit;
    @JSONField(name = "type")
    private String type;

    public String getType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "69229") ? (String) ipChange.ipc$dispatch("69229", new Object[]{this}) : this.type;
    }

    public void setType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69266")) {
            ipChange.ipc$dispatch("69266", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public int getCountLimit() {
        IpChange ipChange = $ipChange;
        // The dispatch result is cast to Integer and unboxed, so a null result would throw
        // NullPointerException.
        return AndroidInstantRuntime.support(ipChange, "69225") ? ((Integer) ipChange.ipc$dispatch("69225", new Object[]{this})).intValue() : this.countLimit;
    }

    public void setCountLimit(int countLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69244")) {
            ipChange.ipc$dispatch("69244", new Object[]{this, Integer.valueOf(countLimit)});
            return;
        }
        this.countLimit = countLimit;
    }

    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69277")) {
            return (String) ipChange.ipc$dispatch("69277", new Object[]{this});
        }
        // The label reads SamplingWifiModel, and a null type prints as the quoted text 'null'.
        return "SamplingWifiModel{type='" + this.type + '\'' + ", countLimit=" + this.countLimit + '}';
    }
}
