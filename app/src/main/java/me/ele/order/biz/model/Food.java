package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

/**
 * A food of an {@link ItemExposure}; its id is sent as dish_id.
 */
public class Food {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
