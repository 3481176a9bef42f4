/*
 * Gson-mapped numeric constraints for a thing property, reached through DataType2.getSpecs. The
 * bounds max and min stay strings exactly as received, and step is a float. Every accessor only
 * reads or writes its field once the hook check passes.
 */
package me.ele.normandie_lite.sampling.api.model2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NumericSpecs implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Kept as a string, so callers must parse it themselves. It is null when the key is absent.
     */
    @SerializedName("max")
    private String max;

    /**
     * Same handling as max: an unparsed string, null when missing from the JSON.
     */
    @SerializedName("min")
    private String min;

    /**
     * A primitive float, so it reads 0.0f when the JSON omits "step". Dividing a range by it then
     * would not give a finite count.
     */
    @SerializedName("step")
    private float step;

    public String getMax() {
        if (AndroidInstantRuntime.support($ipChange, "84848")) {
            return (String) $ipChange.ipc$dispatch("84848", new Object[]{this});
        }
        return max;
    }

    public void setMax(String max) {
        if (AndroidInstantRuntime.support($ipChange, "84884")) {
            $ipChange.ipc$dispatch("84884", new Object[]{this, max});
        } else {
            this.max = max;
        }
    }

    public String getMin() {
        if (AndroidInstantRuntime.support($ipChange, "84867")) {
            return (String) $ipChange.ipc$dispatch("84867", new Object[]{this});
        }
        return min;
    }

    public void setMin(String min) {
        if (AndroidInstantRuntime.support($ipChange, "84907")) {
            $ipChange.ipc$dispatch("84907", new Object[]{this, min});
        } else {
            this.min = min;
        }
    }

    public float getStep() {
        if (AndroidInstantRuntime.support($ipChange, "84872")) {
            return ((Float) $ipChange.ipc$dispatch("84872", new Object[]{this})).floatValue();
        }
        return step;
    }

    public void setStep(float step) {
        if (AndroidInstantRuntime.support($ipChange, "84921")) {
            $ipChange.ipc$dispatch("84921", new Object[]{this, Float.valueOf(step)});
        } else {
            this.step = step;
        }
    }
}
