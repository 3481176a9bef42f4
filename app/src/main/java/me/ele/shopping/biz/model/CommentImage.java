/*
 * Describes one image attached to an order comment, as parsed by Gson: its image hash and the
 * names of the items it shows.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentImage {
    @SerializedName("image_hash")
    private String imageHash;

    @SerializedName("food_names")
    private List<String> foodNames;

    public String getImageHash() {
        return imageHash;
    }

    public List<String> getFoodNames() {
        return foodNames;
    }
}
