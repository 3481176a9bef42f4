/*
 * A Gson-mapped cart entry holding a name, image, id, scheme link, prices and a multi-spec flag,
 * with null-safe display accessors.
 */
package me.ele.cartv2.ui.food;

import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.StringUtils2;

public class CartItem {
    @SerializedName("name")
    public String name;
    @SerializedName("imagePath")
    private String imagePath;
    @SerializedName("id")
    private String id;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("price")
    private double price;
    @SerializedName("originalPrice")
    private double originalPrice;

    @SerializedName("multiSpec")
    private boolean multiSpec;

    /**
     * Not serialized by name, so it starts as a DefaultFoodTheme and never changes, because no
     * setter exists.
     */
    private FoodTheme specInfo = new DefaultFoodTheme();

    public boolean isMultiSpec() {
        return multiSpec;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * A missing name is returned as an empty string rather than null.
     */
    public String getDisplayName() {
        return StringUtils2.nullToEmpty(name);
    }

    public double getPrice() {
        return price;
    }

    /**
     * Returns the larger of the two prices. For example, a price of 8.0 with an original price of
     * 10.0 gives 10.0, and an original price of 0 gives 8.0.
     */
    public double getMaxPrice() {
        return originalPrice < price ? price : originalPrice;
    }

    public String getSchemeUrl() {
        return StringUtils2.nullToEmpty(scheme);
    }

    public String getId(){
        return id;
    }

    public FoodTheme getSpecInfo() {
        return specInfo;
    }
}
