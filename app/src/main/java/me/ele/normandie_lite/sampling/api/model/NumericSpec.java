/*
 * Holds a property's numeric range as Gson reads it: max and min stay as the strings given under
 * their JSON keys, while step is a float that is 0 when the key is absent.
 */
package me.ele.normandie_lite.sampling.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NumericSpec implements Serializable {
    @SerializedName("max")
    private String max;
    @SerializedName("min")
    private String min;
    @SerializedName("step")
    private float step;

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public float getStep() {
        return step;
    }

    public void setStep(float step) {
        this.step = step;
    }

}
