/*
 * Holds one cart line item as read from JSON through Gson field names, and can be passed on as a
 * Parceler parcel or a Java Serializable. Integer flags become booleans by differing rules. The
 * list and set getters swap null for a fresh empty collection. The price helpers combine price,
 * quantity and activity extras.
 */
package me.ele.retail.ui.carts;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.shopping.model.ServerCartExtras;

import org.parceler.Parcel;

@Parcel
public class RetailCartItemGroup implements Serializable {

    /**
     * Extras of this type are skipped by getDiscountPrice here and by the cart row's extras sum.
     */
    public static final int EXTRA_TYPE_GIFT = 5;

    @SerializedName(value = "sale_mode")
    public SaleMode saleMode;

    @SerializedName("id")
    public String id;

    @SerializedName(value = "group_id")
    public String groupId;

    @SerializedName(value = "category_id")
    public String categoryId;

    @SerializedName(value = "sku_id")
    public String skuId;

    @SerializedName("name")
    public String name;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("stock")
    public int stock;

    @SerializedName("price")
    public double price;

    @SerializedName("is_valid")
    public int isValid;

    @SerializedName("is_sold_out")
    public int isSoldout;

    @SerializedName("is_understock")
    public int isUnderStock;

    @SerializedName("image_hash")
    public String imageHash;

    @SerializedName("new_specs")
    public List<FoodSpec> specs;

    @SerializedName("attrs")
    public Set<FoodAttr> attrs;

    @SerializedName("activities")
    public List<ServerCartExtras.Extra> activities;

    @SerializedName("act_tags")
    public List<String> actTags;

    @Deprecated
    public String getId() {
        return id;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getFoodId() {
        // Returns the same id as the deprecated getId.
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public boolean isInvalid() {
        // Only is_valid 0 counts as invalid, whereas the sold-out and under-stock flags are true
        // for any non-zero value.
        return isValid == 0;
    }

    public boolean isSoldOut() {
        return isSoldout != 0;
    }

    public boolean isUnderStock() {
        return isUnderStock != 0;
    }

    public double getTotalPrice() {
        // Price 4.5 with quantity 2 gives 9.0.
        return price * quantity;
    }

    public List<FoodSpec> getSpecs() {
        // The fresh empty list is not stored, so adding to it does not change this item.
        return specs == null ? new ArrayList<FoodSpec>() : specs;
    }

    public Set<FoodAttr> getAttrs() {
        return attrs == null ? new HashSet<FoodAttr>() : attrs;
    }

    public SaleMode getSaleMode() {
        return saleMode;
    }

    public String getImageHash() {
        return imageHash;
    }

    public List<ServerCartExtras.Extra> getActivities() {
        // Unlike the other collection getters, this returns the field as it is, which may be null.
        return activities;
    }

    public int getStock() {
        return stock;
    }

    public List<String> getActTags() {
        return actTags == null ? new ArrayList<String>() : actTags;
    }

    public String getFirstActTag() {
        // Returns an empty string when there are no tags.
        return actTags == null || actTags.isEmpty() ? "" : actTags.get(0);
    }

    // Sum of price * quantity over all non-gift activity extras
    public double getDiscountPrice() {
        List<ServerCartExtras.Extra> activityFoodItems = getActivities();
        double activityPrice = 0;
        // Null or empty activities give 0. An extra of type 1 priced 2 with quantity 3 adds 6,
        // while a type-5 extra adds nothing.
        if (activityFoodItems != null && activityFoodItems.size() > 0) {
            for (ServerCartExtras.Extra activityFoodItem : activityFoodItems) {
                if (activityFoodItem.getType() != EXTRA_TYPE_GIFT) {
                    activityPrice += activityFoodItem.getPrice() *
                            activityFoodItem.getQuantity();
                }
            }
        }
        return activityPrice;
    }

    public enum SaleMode {
        /**
         * The JSON string values "0" and "1" map to Common and Flash.
         */
        @SerializedName("0")
        Common,

        @SerializedName("1")
        Flash,
    }

}
