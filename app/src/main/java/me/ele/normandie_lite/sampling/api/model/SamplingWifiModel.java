/*
 * Serializable wifi sampling settings with only a type label and a count limit; there is no enable
 * flag or city list here.
 */
package me.ele.normandie_lite.sampling.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SamplingWifiModel implements Serializable {

    @JSONField(name = "type")
    private String type;

    /**
     * Primitive int, so it reads 0 until set.
     */
    @JSONField(name = "countLimit")
    private int countLimit;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }

    @Override
    public String toString() {
        return "SamplingWifiModel{" +
                "type='" + type + '\'' +
                ", countLimit=" + countLimit +
                '}';
    }
}
