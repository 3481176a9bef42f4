/*
 * Gson-mapped, Serializable description of one image attached to a review: its hash plus the dish
 * names and items linked to it. Instances are created empty, which suits Gson, or through the two
 * constructors, and every field also has a public setter, so nothing here is immutable.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * OrderImageModel
 */

public class OrderImage implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -3695702936110932384L;

    /**
     * The image is identified by this hash string, not by a stored URL.
     */
    @SerializedName("image_hash")
    private String imageHash;

    @SerializedName("food_names")
    private List<String> foodNames;

    @SerializedName("associatedItems")
    private List<FoodItem> associatedItems;

    /**
     * The no-argument constructor lets Gson and Java serialization build an empty instance and
     * fill its fields.
     */
    public OrderImage() {
    }

    /**
     * Leaves associatedItems null, so callers of getAssociatedItems must handle null.
     */
    public OrderImage(String imageHash, List<String> foodNames) {
        this.imageHash = imageHash;
        this.foodNames = foodNames;
    }

    public OrderImage(String imageHash, List<String> foodNames, List<FoodItem> associatedItems) {
        this.imageHash = imageHash;
        this.foodNames = foodNames;
        this.associatedItems = associatedItems;
    }

    public String getImageHash() {
        return imageHash;
    }

    public List<String> getFoodNames() {
        return foodNames;
    }

    public List<FoodItem> getAssociatedItems() {
        return associatedItems;
    }

    public void setImageHash(String imageHash) {
        this.imageHash = imageHash;
    }

    public void setFoodNames(List<String> foodNames) {
        this.foodNames = foodNames;
    }

    public void setAssociatedItems(List<FoodItem> associatedItems) {
        this.associatedItems = associatedItems;
    }
}
