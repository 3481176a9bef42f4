/*
 * Holds one shop's cart as Gson fields: foods, combos, tying foods and tying products, along with
 * stored totals, a business type and a cart type. Totals, quantity and weight come back as stored
 * rather than recomputed from the lists; only quantityOfCombo sums list entries. getFoods and
 * getLocalCartFood return new lists. The other list getters return the fields themselves, so
 * changes made through them alter the cart. clear empties the four lists but leaves the totals as
 * they were.
 */
package me.ele.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.cart.model.CartType;
import me.ele.service.shopping.model.ActionButton;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class ShopCart implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("business_type")
    protected int businessType;
    @SerializedName("combos")
    protected List<ServerCartFoodItem> combos = new ArrayList();
    @SerializedName("foods")
    protected List<ServerCartFoodItem> foods = new ArrayList();
    /**
     * This field has no initializer, so it stays null unless the JSON supplies it, and
     * getForbiddenTypes then returns null.
     */
    @SerializedName("forbidden_type")
    protected List<ActionButton.RestrictionType> forbiddenTypes;
    @SerializedName("shop_id")
    protected String shopId;
    @SerializedName("total_discount")
    protected double totalDiscount;
    @SerializedName("total_original_price")
    protected double totalOriginalPrice;
    @SerializedName("total_price")
    protected double totalPrice;
    @SerializedName("total_quantity")
    protected int totalQuantity;
    @SerializedName("total_weight")
    protected double totalWeight;
    @SerializedName("tying_foods")
    protected List<CartFoodItem> tyingFoods = new ArrayList();
    @SerializedName("tying_items")
    protected List<CartProduct> tyingProducts = new ArrayList();
    /**
     * The initializers run in every constructor, including the protected no-argument one. So the
     * lists start empty and type starts as FOOD unless a constructor or the JSON sets them.
     */
    @SerializedName("type")
    protected CartType type = CartType.FOOD;

    protected ShopCart() {
    }

    public ShopCart(String shopId) {
        this.shopId = shopId;
    }

    /**
     * cartType is stored as given, null included; configCartType is the setter that maps null to
     * FOOD.
     */
    public ShopCart(String shopId, CartType cartType) {
        this.shopId = shopId;
        this.type = cartType;
    }

    public void setType(CartType cartType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27674")) {
            change.ipc$dispatch("27674", new Object[]{this, cartType});
        } else {
            this.type = cartType;
        }
    }

    public List<CartFoodItem> getTyingFoods() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27625") ? (List) change.ipc$dispatch("27625", new Object[]{this}) : this.tyingFoods;
    }

    public List<ServerCartFoodItem> getCombos() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27586") ? (List) change.ipc$dispatch("27586", new Object[]{this}) : this.combos;
    }

    /**
     * Returns the stored total_weight, not a sum over the items.
     */
    public double totalWeight() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27680") ? ((Double) change.ipc$dispatch("27680", new Object[]{this})).doubleValue() : this.totalWeight;
    }

    /**
     * Builds a new list of the foods whose sku id equals skuId, kept in list order and empty when
     * none match. An item whose getSkuId returns null makes the equals call throw a
     * NullPointerException.
     */
    public List<ServerCartFoodItem> getLocalCartFood(String skuId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27603")) {
            return (List) change.ipc$dispatch("27603", new Object[]{this, skuId});
        }
        ArrayList result = new ArrayList();
        for (ServerCartFoodItem item : this.foods) {
            if (item.getSkuId().equals(skuId)) {
                result.add(item);
            }
        }
        return result;
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27569")) {
            change.ipc$dispatch("27569", new Object[]{this});
            return;
        }
        // Each list is read into a local and checked, so a null list is skipped instead of
        // throwing. The numeric totals are not reset here.
        List<ServerCartFoodItem> foodList = this.foods;
        if (foodList != null) {
            foodList.clear();
        }
        List<ServerCartFoodItem> comboList = this.combos;
        if (comboList != null) {
            comboList.clear();
        }
        List<CartFoodItem> tyingFoodList = this.tyingFoods;
        if (tyingFoodList != null) {
            tyingFoodList.clear();
        }
        List<CartProduct> tyingProductList = this.tyingProducts;
        if (tyingProductList != null) {
            tyingProductList.clear();
        }
    }

    public List<ServerCartFoodItem> getFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27591")) {
            return (List) change.ipc$dispatch("27591", new Object[]{this});
        }
        // Copies into a new LinkedList, so adding to or removing from the result leaves foods
        // unchanged, though the items are shared with the cart.
        LinkedList result = new LinkedList();
        for (ServerCartFoodItem item : this.foods) {
            result.add(item);
        }
        return result;
    }

    /**
     * Returns the same value as getTotalQuantity: the stored total_quantity, not a count of foods,
     * so it can differ from the lists after clear.
     */
    public int quantityOfAllFoods() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27647") ? ((Integer) change.ipc$dispatch("27647", new Object[]{this})).intValue() : this.totalQuantity;
    }

    public int quantityOfCombo(String itemId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27654")) {
            return ((Integer) change.ipc$dispatch("27654", new Object[]{this, itemId})).intValue();
        }
        // Sums the quantities of every combo with this item id, so entries of 1 and 2 give 3; the
        // result is 0 when none match.
        int i = 0;
        for (ServerCartFoodItem item : this.combos) {
            if (item.getItemId().equals(itemId)) {
                i += item.getQuantity();
            }
        }
        return i;
    }

    public void configCartType(CartType cartType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27574")) {
            change.ipc$dispatch("27574", new Object[]{this, cartType});
        } else if (cartType == null || cartType == CartType.FOOD) {
            this.type = CartType.FOOD;
        } else {
            this.type = cartType;
        }
    }

    public List<CartProduct> getTyingProducts() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27632") ? (List) change.ipc$dispatch("27632", new Object[]{this}) : this.tyingProducts;
    }

    public String getShopId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27608") ? (String) change.ipc$dispatch("27608", new Object[]{this}) : this.shopId;
    }

    public CartType getType() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27641") ? (CartType) change.ipc$dispatch("27641", new Object[]{this}) : this.type;
    }

    public int getTotalQuantity() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27620") ? ((Integer) change.ipc$dispatch("27620", new Object[]{this})).intValue() : this.totalQuantity;
    }

    public List<ActionButton.RestrictionType> getForbiddenTypes() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27598") ? (List) change.ipc$dispatch("27598", new Object[]{this}) : this.forbiddenTypes;
    }

    public void setBusinessType(int businessType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27664")) {
            change.ipc$dispatch("27664", new Object[]{this, Integer.valueOf(businessType)});
        } else {
            this.businessType = businessType;
        }
    }

    public int getBusinessType() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27581") ? ((Integer) change.ipc$dispatch("27581", new Object[]{this})).intValue() : this.businessType;
    }
}
