/*
 * Builds a read-only view of a restaurant's menu and cart from one RestaurantApi response, all in
 * the constructor. Shop, coupon, rebuy, bundle and tie-in data are copied straight from the
 * response. Each menu category with foods is then kept, its foods flattened, its spec foods
 * gathered, its foods bound to it, and virtual-category foods dropped from the flat list. After
 * that, selected foods are resolved from bought-food ids, and single-spec sellable foods are
 * collected. Both of those lookups search the filtered flat list, so they must run after the
 * category loop.
 */
package me.ele.shopping.utils;

import android.support.annotation.Nullable;
import android.support.v4.util.ArraySet;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.ele.CollectionUtils;
import me.ele.shopping.biz.api.RestaurantApi;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodIconInfo;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.OrderSummary;
import me.ele.shopping.biz.model.PopupActivity;
import me.ele.shopping.biz.model.RedPacket;
import me.ele.shopping.biz.model.SetMealGroup;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.TyingSale;

public class CartSnapshot {

    private final List<FoodCategory> categories;

    private final List<Food> specFoods;

    /**
     * Flat list of foods from the kept categories, minus those of virtual categories; the
     * selected-food and sellable-food lookups search only this list.
     */
    private final List<FoodItem2> foods;

    /**
     * Foods matched from bought-food ids, in first-seen order with no repeats; empty when there
     * are no ids or no id matches an unsold food.
     */
    private final List<FoodItem2> selectedFoods;

    /**
     * Spec foods of foods that have at most one spec, unique by id, with promoted items left out
     * when the shop's manjian conflict flag is set.
     */
    private final List<Food> sellableSpecFoods;

    private final List<PopupActivity> gifts;

    private final Shop2 shop;

    private FoodIconInfo shopCartInfo;

    @Nullable
    private final SetMealGroup cartBundle;
    private final boolean freeDelivery;

    private List<RedPacket> activities;

    private final List<OrderSummary> extras;

    /**
     * Starts false and changes only through its setter, as does reserved.
     */
    private boolean promotionApplied;
    private boolean pickupAllowed;
    private boolean deliveryEnabled;
    private TyingSale specialCategory;
    private boolean reserved;

    @Nullable
    private String sourceId;

    @Nullable
    private String sourceName;

    @Nullable
    private String sourceTag;

    public CartSnapshot(RestaurantApi.RestaurantResponse response, @Nullable String sourceId, @Nullable String sourceName, @Nullable String sourceTag, boolean pickingAllowed, boolean deliveryEnabled) {
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.sourceTag = sourceTag;
        categories = new ArrayList<>();
        foods = new ArrayList<>();
        specFoods = new ArrayList<>();
        selectedFoods = new ArrayList<>();
        sellableSpecFoods = new ArrayList<>();
        gifts = new ArrayList<>();
        shop = response.getRestaurant();
        activities = response.getCouponInfo();
        extras = response.getRebuyInfo();
        freeDelivery = response.hasPopups();
        pickupAllowed = pickingAllowed;
        this.deliveryEnabled = deliveryEnabled;
        shopCartInfo = response.getBoughtFoodsV2();
        cartBundle = response.getSignMeal();
        specialCategory = response.getTieInSale();


        // Categories with no foods are skipped entirely, so they add nothing to any list and do
        // not count for isCartEmpty.
        for (FoodCategory category : response.getMenu()) {
            if (!CollectionUtils.isEmpty(category.getFoods())) {
                categories.add(category);
                foods.addAll(category.getFoods());
                collectSpecFoods(category);
                bindCategoryFoods(category);
                // Runs after foods.addAll so it can take those foods back out; removeAll drops
                // every element equal to one of them, including an equal food added earlier from a
                // non-virtual category.
                removeVirtualFoods(category);
            }
        }
        // The shop type decides which response field supplies the bought-food ids; both paths
        // share collectSelectedFoods.
        if (isBusinessMode()) {
            collectSelectedFoods(response.getBoughtFoods());
        } else {
            collectFromShopCart(response.getBoughtFoodsV2());
        }
        // Runs after the category loop, so foods from virtual categories never become sellable
        // spec foods.
        collectSellableSpecFoods();

        if (CollectionUtils.isNotEmpty(response.getPopups())) {
            gifts.addAll(response.getPopups());
        }
    }

    private void collectSpecFoods(FoodCategory category) {
        // Walks the first getFoodSize() entries of the food list; since the virtual check is
        // inside the loop, a virtual category contributes no spec foods.
        int count = category.getFoodSize();
        List<FoodItem2> foods = category.getFoods();
        for (int i = 0; i < count; i++) {
            FoodItem2 foodWithSpecs = foods.get(i);
            if (!category.isVirtual()) {
                specFoods.addAll(foodWithSpecs.getSpecFoods());
            }
        }
    }

    private void bindCategoryFoods(FoodCategory category) {
        for (FoodItem2 withSpecs : category.getFoods()) {
            withSpecs.bindCategory(category);
        }
    }

    private void removeVirtualFoods(FoodCategory category) {
        List<FoodItem2> foods = category.getFoods();
        if (category.isVirtual()) {
            this.foods.removeAll(foods);
        }
    }

    /**
     * For each id, scans the whole flat food list and keeps at most one unsold food that lists the
     * id; ids with no unsold match are skipped.
     */
    private void collectSelectedFoods(List<String> ids) {
        if (!CollectionUtils.isEmpty(ids)) {
            Set<FoodItem2> selected = new LinkedHashSet<>();
            for (String itemId : ids) {
                FoodItem2 foodFound = null;
                for (FoodItem2 foodWithSpecs : foods) {
                    if (foodWithSpecs.getFoodIds().contains(itemId)) {
                        // An unsold match in a promotion category wins at once and ends the scan;
                        // otherwise the first unsold match is held, and a later promotion match
                        // still replaces it. Example: id "a" matches normal F1, then promoted F2,
                        // so F2 is selected.
                        if (foodWithSpecs.isInPromotionCategory()) {
                            if (!foodWithSpecs.isSoldOut()) {
                                foodFound = foodWithSpecs;
                                break;
                            }
                        } else {
                            if (!foodWithSpecs.isSoldOut() && foodFound == null) {
                                foodFound = foodWithSpecs;
                            }
                        }
                    }
                }
                if (foodFound != null) {
                    // The LinkedHashSet keeps a food matched by several ids only once, at the
                    // position of its first match.
                    selected.add(foodFound);
                }
            }
            this.selectedFoods.addAll(selected);
        }
    }

    private void collectFromShopCart(FoodIconInfo shopCartInfo) {
        // With no cart info, selectedFoods stays empty.
        if (shopCartInfo != null) {
            collectSelectedFoods(shopCartInfo.getFoodIds());
        }
    }

    private void collectSellableSpecFoods() {
        Set<String> skuIds = new ArraySet<>();
        for (FoodItem2 f : foods) {
            // Foods with two or more specs are skipped whole; a food with no specs adds nothing.
            if (f.getSpecFoods().size() <= 1) {
                if (shop.isManjianConflictWithFoodPromotion()) {
                    for (Food item : f.getSpecFoods()) {
                        // skuIds dedupes by id across all foods, so the first food listing an id
                        // supplies its entry.
                        if (!item.hasPromotion() && !skuIds.contains(item.getId())) {
                            skuIds.add(item.getId());
                            sellableSpecFoods.add(item);
                        }
                    }
                } else {
                    for (Food item : f.getSpecFoods()) {
                        if (!skuIds.contains(item.getId())) {
                            skuIds.add(item.getId());
                            sellableSpecFoods.add(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when no menu category had foods; it does not look at selected foods.
     */
    public boolean isCartEmpty() {
        return categories.isEmpty();
    }

    /**
     * This and the other list getters return the internal list itself, so changes a caller makes
     * show up in the snapshot.
     */
    public List<Food> getSpecFoods() {
        return specFoods;
    }

    public List<Food> getSellableSpecFoods() {
        return sellableSpecFoods;
    }

    public List<FoodItem2> getFoods() {
        return foods;
    }

    public List<FoodItem2> getSelectedFoods() {
        return selectedFoods;
    }

    public List<FoodCategory> getCategories() {
        return categories;
    }

    public List<OrderSummary> getExtras() {
        return extras;
    }

    public Shop2 getShop() {
        return shop;
    }

    public List<RedPacket> getActivities() {
        return activities;
    }

    public void setActivities(List<RedPacket> activities) {
        this.activities = activities;
    }

    public void setPromotionApplied(boolean promotionApplied) {
        this.promotionApplied = promotionApplied;
    }

    public boolean isPromotionApplied() {
        return promotionApplied;
    }

    @Nullable
    public SetMealGroup getCartBundle() {
        return cartBundle;
    }

    public boolean hasBundleItems() {
        // Null-safe: false when there is no bundle or it has no items.
        return cartBundle != null && CollectionUtils.isNotEmpty(cartBundle.getItems());
    }

    public boolean isFreeDelivery() {
        return freeDelivery;
    }

    public boolean isBusinessMode() {
        // Type 2 is the case that reads ids from getBoughtFoods instead of getBoughtFoodsV2.
        return shop.getType() == 2;
    }

    public boolean isDeliveryEnabled() {
        return deliveryEnabled;
    }

    public boolean isReserved() {
        return reserved;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    @Nullable
    public String getSourceId() {
        return sourceId;
    }

    @Nullable
    public String getSourceName() {
        return sourceName;
    }

    @Nullable
    public String getSourceTag() {
        return sourceTag;
    }

    public boolean isPickupAllowed() {
        return pickupAllowed;
    }

    public List<PopupActivity> getGifts() {
        return gifts;
    }

    public FoodIconInfo getShopCartInfo() {
        return shopCartInfo;
    }

    public TyingSale getSpecialCategory() {
        return specialCategory;
    }
}
