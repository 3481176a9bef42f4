/*
 * Models a price-range filter option that keeps its description and its start and end prices as
 * the strings received from JSON. It always reports the fixed key.
 */
package me.ele.filterbar.filter.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class PriceFilter extends FilterItem {

    public static final String FILTER_KEY = "price_ids";

    @SerializedName("desc")
    @JSONField(name = "desc")
    private String desc;

    /**
     * Prices stay strings, and nothing here parses them or checks that start lies below end.
     */
    @SerializedName("startPrice")
    @JSONField(name = "startPrice")
    private String startPrice;

    @SerializedName("endPrice")
    @JSONField(name = "endPrice")
    private String endPrice;

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    public void setDesc(String desc){
        this.desc = desc;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public String getEndPrice() {
        return endPrice;
    }

    /**
     * getDescription and getName both return desc, so the label shown and the description are the
     * same text.
     */
    public String getDescription() {
        return desc;
    }

    @Override
    public String getName() {
        return desc;
    }

    @Override
    public String getFilterKey() {
        return FILTER_KEY;
    }


}
