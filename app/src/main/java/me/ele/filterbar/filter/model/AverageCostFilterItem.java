/*
 * Filter entry for average cost, read by Gson or fastjson with its label in "description".
 * getFilterKey always returns average_cost_ids.
 */
package me.ele.filterbar.filter.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * 人均花费
 */
public class AverageCostFilterItem extends FilterItem {

    public static final String FILTER_KEY = "average_cost_ids";
    @SerializedName("description")
    @JSONField(name = "description")
    private String description;

    public String getDescription() {
        return description;
    }

    /**
     * Overrides the base getter, so callers get the description rather than the inherited name
     * field.
     */
    @Override
    public String getName() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 标识Filter
     */
    @Override
    public String getFilterKey() {
        return FILTER_KEY;
    }
}
