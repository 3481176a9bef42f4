/*
 * Holds an icon rule parsed by Gson: the normal and grey icon URLs and the food IDs they apply to.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FoodIconInfo implements Serializable {

    /**
     * IDs of the foods the icons belong to, returned as stored, so the list may be null.
     */
    @SerializedName("food_ids")
    private List<String> foodIds;

    @SerializedName("grey_icon_url")
    private String greyIconUrl;

    @SerializedName("icon_url")
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getGreyIconUrl() {
        return greyIconUrl;
    }

    public List<String> getFoodIds() {
        return this.foodIds;
    }
}
