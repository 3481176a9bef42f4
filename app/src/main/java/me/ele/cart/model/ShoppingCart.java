/*
 * Holds one shop's cart as read from server JSON through Gson field names, with lists of foods,
 * combos and tie-in items plus totals computed by the server. getLocalCartFood filters foods by
 * sku id, quantityOfCombo sums combo quantities for an item id, and getFoods returns a copied
 * list. Totals and counts are never recomputed from the lists; they return stored values, which
 * change only through deserialization.
 */
package me.ele.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.ele.service.booking.model.BookingCartItem;
import me.ele.service.cart.model.CartType;
import me.ele.service.shopping.model.ServerCartFoodItem;
import me.ele.service.shopping.model.ActionButton;

public class ShoppingCart implements Serializable {
    @SerializedName(value = "type")
    protected CartType type = CartType.FOOD;
    @SerializedName(value = "foods")
    protected List<ServerCartFoodItem> foods = new ArrayList<>();
    @SerializedName(value = "combos")
    protected List<ServerCartFoodItem> combos = new ArrayList<>();

    @SerializedName(value = "tying_foods")
    protected List<BookingCartItem> tyingFoods = new ArrayList<>();

    @SerializedName(value = "tying_items")
    protected List<CartProduct> tyingProducts = new ArrayList<>();

    @SerializedName(value = "shop_id")
    protected String shopId;

    @SerializedName(value = "forbidden_type")
    protected List<ActionButton.RestrictionType> forbiddenTypes;

    @SerializedName(value = "total_price")
    protected double totalPrice;
    @SerializedName(value = "total_discount")
    protected double totalDiscount;

    @SerializedName(value = "total_original_price")
    protected double totalOriginalPrice;

    @SerializedName(value = "total_weight")
    protected double totalWeight;

    @SerializedName(value = "total_quantity")
    protected int totalQuantity;

    @SerializedName(value = "business_type")
    protected int businessType;

    /**
     * Gives Gson a no-arg constructor, so the field initializers run and lists missing from the
     * JSON stay empty rather than null.
     */
    protected ShoppingCart() {
    }

    public ShoppingCart(String shopId) {
        this.shopId = shopId;
    }

    public ShoppingCart(String shopId, CartType type) {
        this.shopId = shopId;
        this.type = type;
    }

    public void setType(CartType type) {
        this.type = type;
    }

    public List<BookingCartItem> getTyingFoods() {
        return tyingFoods;
    }

    public List<ServerCartFoodItem> getCombos() {
        return combos;
    }

    public double totalWeight() {
        return totalWeight;
    }

    public List<ServerCartFoodItem> getLocalCartFood(String skuId) {
        List<ServerCartFoodItem> ft = new ArrayList<>();
        for (ServerCartFoodItem food : foods) {
            // Matching is exact and case-sensitive, and it calls getSkuId on every item, so a food
            // with a null sku id throws here.
            if (food.getSkuId().equals(skuId)) {
                ft.add(food);
            }
        }
        return ft;
    }

    /**
     * Only the four lists are emptied, while shop id, type and the stored totals keep their
     * values, so quantityOfAllFoods still reports the old count after clearing.
     */
    public void clear() {
        if (foods != null) {
            foods.clear();
        }

        if (combos != null) {
            combos.clear();
        }

        if (tyingFoods != null) {
            tyingFoods.clear();
        }

        if (tyingProducts != null) {
            tyingProducts.clear();
        }

    }

    public List<ServerCartFoodItem> getFoods() {
        // Copies into a new LinkedList, so callers can add or remove entries without changing the
        // cart's own list, though the items themselves are shared.
        List<ServerCartFoodItem> result = new LinkedList<ServerCartFoodItem>();
        for (ServerCartFoodItem one : foods) {
            result.add(one);
        }
        return result;
    }

    public int quantityOfAllFoods() {
        // Returns the same stored value as getTotalQuantity and does not count the foods list.
        return totalQuantity;
    }

    public int quantityOfCombo(String itemId) {
        int quantity = 0;

        // Example: combos with item id "A" and quantities 2 and 3 give 5, and an id with no match
        // gives 0.
        for (ServerCartFoodItem one : combos) {
            if (one.getItemId().equals(itemId)) {
                quantity += one.getQuantity();
            }
        }
        return quantity;
    }

    public void configCartType(CartType type) {
        // Turns null into FOOD, unlike setType, which stores null as given.
        if (type == null || type == CartType.FOOD) {
            this.type = CartType.FOOD;
        } else {
            this.type = type;
        }
    }

    public List<CartProduct> getTyingProducts() {
        return tyingProducts;
    }

    public String getShopId() {
        return shopId;
    }

    public CartType getType() {
        return type;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public List<ActionButton.RestrictionType> getForbiddenTypes() {
        return forbiddenTypes;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getBusinessType() {
        return businessType;
    }
}
