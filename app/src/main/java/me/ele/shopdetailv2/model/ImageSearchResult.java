/*
 * Serializable Gson model for an image search result: an image hash, the matched food names and
 * optionally the associated food items. Gson fills the fields from the annotated JSON keys, while
 * the constructors and setters let code build or change one directly.
 */
package me.ele.shopdetailv2.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImageSearchResult implements Serializable {
    /**
     * Each accessor forwards to this object and skips its own body when
     * AndroidInstantRuntime.support reports a handler for that accessor's key.
     */
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = -3695702936110932384L;
    /**
     * Read from the key "image_hash"; food_names uses the same snake_case style, while
     * associatedItems keeps camel case.
     */
    @SerializedName("image_hash")
    private String imageHash;
    @SerializedName("food_names")
    private List<String> foodNames;
    @SerializedName("associatedItems")
    private List<FoodItem> associatedItems;

    public ImageSearchResult() {
    }

    /**
     * Leaves associatedItems null.
     */
    public ImageSearchResult(String imageHash, List<String> foodNames) {
        this.imageHash = imageHash;
        this.foodNames = foodNames;
    }

    public ImageSearchResult(String imageHash, List<String> foodNames, List<FoodItem> associatedItems) {
        this.imageHash = imageHash;
        this.foodNames = foodNames;
        this.associatedItems = associatedItems;
    }

    public String getImageHash() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24669") ? (String) ipChange.ipc$dispatch("24669", new Object[]{this}) : this.imageHash;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by this object.
     */
    public List<String> getFoodNames() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24666") ? (List) ipChange.ipc$dispatch("24666", new Object[]{this}) : this.foodNames;
    }

    public List<FoodItem> getAssociatedItems() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24661") ? (List) ipChange.ipc$dispatch("24661", new Object[]{this}) : this.associatedItems;
    }

    public void setImageHash(String imageHash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24680")) {
            ipChange.ipc$dispatch("24680", new Object[]{this, imageHash});
        } else {
            this.imageHash = imageHash;
        }
    }

    public void setFoodNames(List<String> foodNames) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24677")) {
            ipChange.ipc$dispatch("24677", new Object[]{this, foodNames});
        } else {
            this.foodNames = foodNames;
        }
    }

    public void setAssociatedItems(List<FoodItem> associatedItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24673")) {
            ipChange.ipc$dispatch("24673", new Object[]{this, associatedItems});
        } else {
            this.associatedItems = associatedItems;
        }
    }
}
