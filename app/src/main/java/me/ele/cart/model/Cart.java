/*
 * Models one shop's cart as Gson-mapped server data: plain foods, combos, tying foods, and a list
 * of buy decisions for tying products, plus totals the server sends. Lookups walk one list and
 * pick items by sku, item id, category, attributes or ingredients, and quantity methods add up
 * what they find. Decisions on tying products are kept per id, so the buy and decline methods
 * update an existing entry rather than add a duplicate. Price and weight totals are only stored as
 * set, while totalQuantity can be rebuilt from the three item lists by resetQuantity.
 */
package me.ele.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.util.CartItemUtils;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.cart.model.CartItemType;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodItem;
import me.ele.service.shopping.model.ActionInfo.TyingType;
import me.ele.service.shopping.model.ServerCartFoodItem;

/**
 * Represents the shopcart products.
 */
public class Cart implements Serializable {

    @SerializedName(value = "shop_id")
    protected String shopId;
    @SerializedName(value = "type")
    protected CartItemType type = CartItemType.FOOD;
    @SerializedName(value = "forbidden_type")
    protected List<TyingType> forbiddenTypes;
    @SerializedName(value = "business_type")
    protected int businessType;
    @SerializedName(value = "total_weight")
    protected double totalWeight;
    @SerializedName(value = "total_original_price")
    protected double totalOriginalPrice;
    @SerializedName(value = "total_price")
    protected double totalPrice;
    @SerializedName(value = "total_discount")
    protected double totalDiscount;
    /**
     * Read back by quantityOfAllFoods; it changes only through setTotalQuantity or resetQuantity.
     */
    @SerializedName(value = "total_quantity")
    protected int totalQuantity;
    @SerializedName(value = "foods")
    protected List<ServerCartFoodItem> foods = new ArrayList<>();
    @SerializedName(value = "combos")
    protected List<ServerCartFoodItem> combos = new ArrayList<>();
    @SerializedName(value = "tying_foods")
    protected List<CartFoodItem> tyingFoods = new ArrayList<>();
    /**
     * Holds at most one decision per id when filled only through the decide and decline methods.
     */
    @SerializedName(value = "tying_items")
    protected List<TyingProduct> tyingProducts = new ArrayList<>();

    /**
     * The no-argument constructor lets Gson build instances during deserialization, keeping the
     * field defaults above.
     */
    protected Cart() {

    }

    public Cart(String shopId) {
        this.shopId = shopId;
    }

    public Cart(String shopId, CartItemType type) {
        this.shopId = shopId;
        this.type = type;
    }

    public Cart setFoods(List<ServerCartFoodItem> items) {
        this.foods = items;
        return this;
    }

    public Cart setCombos(List<ServerCartFoodItem> items) {
        this.combos = items;
        return this;
    }

    public Cart setTyingFoods(List<CartFoodItem> items) {
        this.tyingFoods = items;
        return this;
    }

    public Cart setTyingProducts(List<TyingProduct> items) {
        this.tyingProducts = items;
        return this;
    }

    public void setTotalWeight(double totalWeight) {
        this.totalWeight = totalWeight;
    }

    public void setType(CartItemType type) {
        this.type = type;
    }

    /**
     * Returns a new list of every combo with this item id, in list order; it is empty, not null,
     * when none match.
     */
    public List<ServerCartFoodItem> getCombos(String itemId) {
        List<ServerCartFoodItem> list = new ArrayList<>();
        for (ServerCartFoodItem cartFood : this.combos) {
            if (cartFood.getItemId().equals(itemId)) {
                list.add(cartFood);
            }
        }
        return list;
    }

    public List<CartFoodItem> getTyingFoods() {
        return tyingFoods;
    }

    public List<ServerCartFoodItem> getCombos() {
        return combos;
    }

    public double totalWeight() {
        return totalWeight;
    }

    /**
     * Matches on sku alone, so every attribute variant of the sku is returned.
     */
    public List<ServerCartFoodItem> getLocalCartFood(String skuId) {
        List<ServerCartFoodItem> list = new ArrayList<>();

        for (ServerCartFoodItem cartFood : this.foods) {
            if (cartFood.getSkuId().equals(skuId)) {
                list.add(cartFood);
            }
        }
        return list;
    }

    /**
     * The attribute check needs equal sizes and containment, so the sets must be equal: an item
     * with {spicy, large} does not match a query of {spicy}, since the sizes 2 and 1 differ.
     */
    public List<ServerCartFoodItem> getLocalCartFood(String skuId, Set<FoodAttr> attrs) {
        List<ServerCartFoodItem> list = new ArrayList<>();
        for (ServerCartFoodItem cartFood : this.foods) {
            if (cartFood.getSkuId().equals(skuId)
                    && CollectionUtils2.size(cartFood.getAttrs()) == CollectionUtils2.size(attrs)
                    && cartFood.getAttrs().containsAll(attrs)) {
                list.add(cartFood);
            }
        }
        return list;
    }

    /**
     * Narrows to sku and attribute matches first, then returns the first whose ingredient list
     * CartItemUtils counts as the same spec, or null when none does.
     */
    public ServerCartFoodItem getLocalCartFood(String skuId, Set<FoodAttr> attrs, List<FoodItem> ingredients) {
        List<ServerCartFoodItem> list = getLocalCartFood(skuId, attrs);
        for (ServerCartFoodItem item : list) {
            if (CartItemUtils.isSameSpecList(item.getIngredients(), ingredients)) {
                return item;
            }
        }
        return null;
    }

    public List<ServerCartFoodItem> getLocalCartCombo(String itemId) {
        List<ServerCartFoodItem> list = new ArrayList<>();
        for (ServerCartFoodItem cartFood : this.combos) {
            if (cartFood.getItemId().equals(itemId)) {
                list.add(cartFood);
            }
        }
        return list;
    }

    /**
     * Returns the stored instance that equals the given one, so callers can read its cart state,
     * such as quantity; null when absent.
     */
    public CartFoodItem getTyingItem(CartFoodItem tyingFood) {
        for (CartFoodItem item : tyingFoods) {
            if (tyingFood.equals(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Calls equals on categoryId, so a null categoryId throws NullPointerException, while items
     * whose category is null just fail to match.
     */
    public List<ServerCartFoodItem> getFoodByCategoryPromotion(String categoryId) {
        List<ServerCartFoodItem> list = new ArrayList<>();
        for (ServerCartFoodItem cartFood : this.foods) {
            if (categoryId.equals(cartFood.getCategoryId())) {
                list.add(cartFood);
            }
        }
        return list;
    }

    private CartFoodItem getTyingFood(String foodId, String skuId) {
        for (CartFoodItem tyingItem : this.tyingFoods) {
            if (foodId.equals(tyingItem.getFoodId()) || skuId.equals(tyingItem.getSkuId())) {
                return tyingItem;
            }
        }
        return null;
    }

    /**
     * Sets TO_BUY on the first entry with this id; only when no entry exists is a new product
     * appended, so repeated calls keep one entry.
     */
    public Cart decideToBuyTyingProduct(long id) {
        for (TyingProduct product : tyingProducts) {
            if (product.getId() == id) {
                product.setStatus(TyingProduct.Status.TO_BUY);
                return this;
            }
        }
        this.tyingProducts.add(TyingProduct.newProduct(id, TyingProduct.Status.TO_BUY));
        return this;
    }

    /**
     * Mirrors decideToBuyTyingProduct with NOT_TO_BUY, likewise updating in place or appending
     * once.
     */
    public Cart declineToBuyTyingProduct(long id) {
        for (TyingProduct product : tyingProducts) {
            if (product.getId() == id) {
                product.setStatus(TyingProduct.Status.NOT_TO_BUY);
                return this;
            }
        }
        this.tyingProducts.add(TyingProduct.newProduct(id, TyingProduct.Status.NOT_TO_BUY));
        return this;
    }

    /**
     * An id with no entry counts as undecided and returns true, unlike the two checks below, which
     * return false for it.
     */
    public boolean hasNotDecidedToBuy(long id) {
        for (TyingProduct product : tyingProducts) {
            if (product.getId() == id) {
                return product.getStatus() == TyingProduct.Status.NOT_SURE;
            }
        }
        return true;
    }

    public boolean hasDecidedToBuy(long id) {
        for (TyingProduct product : tyingProducts) {
            if (product.getId() == id) {
                return product.getStatus() == TyingProduct.Status.TO_BUY;
            }
        }
        return false;
    }

    public boolean hasDeclinedToBuy(long id) {
        for (TyingProduct product : tyingProducts) {
            if (product.getId() == id) {
                return product.getStatus() == TyingProduct.Status.NOT_TO_BUY;
            }
        }
        return false;
    }

    /**
     * Leaves tyingProducts and the stored totals untouched, so tying decisions survive.
     */
    public void clearFoods() {
        this.foods.clear();
        this.combos.clear();
        this.tyingFoods.clear();
    }

    /**
     * Each list is checked for null, since the list setters and Gson can leave a field null.
     */
    public void clear() {
        if (this.foods != null) {
            this.foods.clear();
        }

        if (this.combos != null) {
            this.combos.clear();
        }

        if (this.tyingFoods != null) {
            this.tyingFoods.clear();
        }

        if (this.tyingProducts != null) {
            this.tyingProducts.clear();
        }
    }

    /**
     * Foods and combos are matched by getId but tying foods by getFoodId. Iterator.remove deletes
     * during the walk without a ConcurrentModificationException.
     */
    public void deleteFood(List<String> ids) {
        for (Iterator<ServerCartFoodItem> iterator = this.foods.iterator(); iterator.hasNext(); ) {
            if (ids.contains(iterator.next().getId())) {
                iterator.remove();
            }
        }

        for (Iterator<CartFoodItem> iterator = this.tyingFoods.iterator(); iterator.hasNext(); ) {
            if (ids.contains(iterator.next().getFoodId())) {
                iterator.remove();
            }
        }

        for (Iterator<ServerCartFoodItem> iterator = this.combos.iterator(); iterator.hasNext(); ) {
            if (ids.contains(iterator.next().getId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns a new LinkedList of the same items, so adding to or removing from it leaves the
     * cart's list as it was, though the items are shared.
     */
    public List<ServerCartFoodItem> getFoods() {
        List<ServerCartFoodItem> list = new LinkedList<>();
        for (ServerCartFoodItem item : foods) {
            list.add(item);
        }
        return list;
    }

    /**
     * Sums quantities over every attribute variant of the sku, for example 2 mild plus 1 spicy
     * gives 3.
     */
    public int quantityOf(String skuId) {
        int result = 0;
        List<ServerCartFoodItem> items = getLocalCartFood(skuId);
        if (CollectionUtils2.isEmpty(items)) {
            return 0;
        }

        for (ServerCartFoodItem item : items) {
            result += item.getQuantity();
        }
        return result;
    }

    public int quantityOf(String skuId, Set<FoodAttr> attrs) {
        int result = 0;
        List<ServerCartFoodItem> items = getLocalCartFood(skuId);
        if (CollectionUtils2.isEmpty(items)) {
            return 0;
        }

        for (ServerCartFoodItem item : items) {

            if (CollectionUtils2.size(attrs) != CollectionUtils2.size(item.getAttrs())) {
                return result;
            }

            if (attrs.containsAll(item.getAttrs())) {
                result += item.getQuantity();
            }
        }

        return result;
    }

    public int quantityOfTyingFood(String foodId, String skuId, Set<FoodAttr> attrs) {
        int result = 0;
        for (CartFoodItem cartFood : this.tyingFoods) {
            if (StringUtils2.isEqual(String.valueOf(cartFood.getId()), foodId)
                    || StringUtils2.isEqual(cartFood.getSkuId(), skuId)) {
                // An empty or null attrs set accepts any matching tying food. Otherwise the sets
                // must be equal by size and containment.
                if (CollectionUtils2.isEmpty(attrs)
                        || (attrs.size() > 0
                        && attrs.size() == cartFood.getAttrs().size()
                        && attrs.containsAll(cartFood.getAttrs()))) {
                    result += cartFood.getQuantity();
                }
            }
        }
        return result;
    }

    /**
     * Returns the stored total, not a fresh sum, so it is only as current as the last
     * setTotalQuantity or resetQuantity.
     */
    public int quantityOfAllFoods() {
        return totalQuantity;
    }

    /**
     * Adds up quantity across all combos regardless of item id.
     */
    public int quantityOfAllCombos() {
        int result = 0;
        for (ServerCartFoodItem item : this.combos) {
            result += item.getQuantity();
        }
        return result;
    }

    /**
     * Sums every combo line with this item id, such as two lines of 1 and 2 giving 3.
     */
    public int quantityOfCombo(String itemId) {
        int result = 0;
        for (ServerCartFoodItem item : this.combos) {
            if (item.getItemId().equals(itemId)) {
                result += item.getQuantity();
            }
        }
        return result;
    }

    /**
     * Maps null to FOOD, so the type field is never set to null by this method.
     */
    public void configCartType(CartItemType type) {
        if (type == null || type == CartItemType.FOOD) {
            this.type = CartItemType.FOOD;
        } else {
            this.type = type;
        }
    }

    public List<TyingProduct> getTyingProducts() {
        return tyingProducts;
    }

    public String getShopId() {
        return shopId;
    }

    public CartItemType getType() {
        return type;
    }

    public void setTotalOriginalPrice(double totalOriginalPrice) {
        this.totalOriginalPrice = totalOriginalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public double getTotalOriginalPrice() {
        return totalOriginalPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    /**
     * Recounts from the three lists and skips those that are null or empty. For example, foods of
     * 2 and 1, one tying food of 1 and one combo of 3 give 7.
     */
    public void resetQuantity() {
        int result = 0;
        if (CollectionUtils2.isNotEmpty(foods)) {
            for (ServerCartFoodItem item : foods) {
                result += item.getQuantity();
            }
        }
        if (CollectionUtils2.isNotEmpty(tyingFoods)) {
            for (CartFoodItem cartFoodItem : tyingFoods) {
                result += cartFoodItem.getQuantity();
            }
        }
        if (CollectionUtils2.isNotEmpty(combos)) {
            for (ServerCartFoodItem item : combos) {
                result += item.getQuantity();
            }
        }
        totalQuantity = result;
    }

    public void setForbiddenTypes(List<TyingType> forbiddenTypes) {
        this.forbiddenTypes = forbiddenTypes;
    }

    public List<TyingType> getForbiddenTypes() {
        return forbiddenTypes;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getBusinessType() {
        return businessType;
    }
}
