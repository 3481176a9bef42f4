/*
 * Holds whether the user is within delivery range and the help-buy URL, both read from JSON.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public class HelpBuyInfo {

    @SerializedName("within_delivery_range")
    private boolean withinDeliveryRange;

    @SerializedName("help_buy_url")
    private String helpBuyUrl;

    public boolean isWithinDeliveryRange() {
        return withinDeliveryRange;
    }

    public String getHelpBuyUrl() {
        return helpBuyUrl;
    }
}
