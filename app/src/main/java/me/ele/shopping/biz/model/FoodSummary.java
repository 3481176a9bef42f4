/*
 * Serializable food summary, filled either by Gson from JSON or by one of the two factories. The
 * first factory copies seven fields from a Food. The second takes only id and name from a
 * FoodItem. The nested activity is never set by either factory. Callers read it only through
 * getActivity, which reduces it to a discount string.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FoodSummary implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("scheme")
    private String scheme;

    @SerializedName("name")
    private String foodName;

    @SerializedName("price")
    private double price;

    @SerializedName("original_price")
    private double originalPrice;

    @SerializedName("activity")
    private FoodActivity2 activity;

    @SerializedName("image_path")
    private String image;

    public String getId() {
        return id;
    }

    public String getScheme() {
        return scheme;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return foodName;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getActivity() {
        // Yields the activity's image_text, or "" when the activity or its text is null, so
        // callers never receive null. Summaries built by either factory always yield "".
        return activity != null ? activity.getDiscountDesc() == null ? "" : activity.getDiscountDesc() : "";
    }

    public String getImage() {
        return image;
    }


    /**
     * Copies seven fields: id, scheme, name, price, origin price, image URL and category id. The
     * activity stays null.
     */
    public static FoodSummary newInstance(Food foodItem) {
        FoodSummary summary = new FoodSummary();

        summary.id = foodItem.getId();
        summary.scheme = foodItem.getScheme();
        summary.foodName = foodItem.getName();
        summary.price = foodItem.getPrice();
        summary.originalPrice = foodItem.getOriginPrice();
        summary.image = foodItem.getImageUrl();
        summary.categoryId = foodItem.getCategoryId();

        return summary;
    }

    /**
     * From a list item's food, which carries only its id and name; price, image, scheme and
     * category stay unset.
     */
    public static FoodSummary newInstance(FoodItem foodItem) {
        FoodSummary summary = new FoodSummary();

        summary.id = foodItem.foodId;
        summary.foodName = foodItem.name;

        return summary;
    }

    /**
     * Nested activity object. Only its image_text key is read, as the discount description.
     */
    public static class FoodActivity2 implements Serializable {

        @SerializedName("image_text")
        private String discountDesc;

        public String getDiscountDesc() {
            return discountDesc;
        }
    }
}
