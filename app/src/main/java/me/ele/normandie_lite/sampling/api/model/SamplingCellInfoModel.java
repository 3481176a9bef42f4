/*
 * Serializable, fastjson-mapped settings for one sampling source, used as the cellInfo entry of
 * SamplingModel. It holds a type label, a count limit, an enable flag and a list of city ids, all
 * read and written through plain accessors.
 */
package me.ele.normandie_lite.sampling.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SamplingCellInfoModel implements Serializable {

    @JSONField(name = "type")
    private String type;

    /**
     * Primitive int, so it stays 0 when never set.
     */
    @JSONField(name = "countLimit")
    private int countLimit;

    @JSONField(name = "enable")
    private boolean enable;

    /**
     * Stays null until set; nothing here turns a missing list into an empty one.
     */
    @JSONField(name = "cityIds")
    private List<Integer> cityIds;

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

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this model.
     */
    public List<Integer> getCityIds() {
        return cityIds;
    }

    public void setCityIds(List<Integer> cityIds) {
        this.cityIds = cityIds;
    }

    @Override
    public String toString() {
        return "SamplingCellInfoModel{" +
                "type='" + type + '\'' +
                ", countLimit=" + countLimit +
                ", enable=" + enable +
                ", cityIds=" + cityIds +
                '}';
    }
}
