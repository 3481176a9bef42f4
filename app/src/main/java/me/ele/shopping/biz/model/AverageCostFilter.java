/*
 * Represents a filter under the key "average_cost_ids". Its display name is the JSON description,
 * so getName and getDescription return the same string.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public class AverageCostFilter extends FilterItem {

    public static final String FILTER_KEY = "average_cost_ids";

    @SerializedName("description")
    private String description;

    public String getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return description;
    }

    @Override
    public String getFilterKey() {
        return FILTER_KEY;
    }
}
