/*
 * Serializable, fastjson-mapped settings for the gnssGPS sampling source: a type label, an enable
 * flag and a list of city ids. Unlike the cell-info settings it has no count limit.
 */
package me.ele.normandie_lite.sampling.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SamplingGnssGPSModel implements Serializable {

    @JSONField(name = "type")
    private String type;

    /**
     * Primitive boolean, so it reads false until set.
     */
    @JSONField(name = "enable")
    private boolean enable;

    @JSONField(name = "cityIds")
    private List<Integer> cityIds;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Returns the stored reference, which is null if never set and is shared with the caller when
     * set.
     */
    public List<Integer> getCityIds() {
        return cityIds;
    }

    public void setCityIds(List<Integer> cityIds) {
        this.cityIds = cityIds;
    }

    @Override
    public String toString() {
        return "SamplingGnssGPSModel{" +
                "type='" + type + '\'' +
                ", enable=" + enable +
                ", cityIds=" + cityIds +
                '}';
    }
}
