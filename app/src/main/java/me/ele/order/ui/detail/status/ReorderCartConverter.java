/*
 * Builds a cart request that refills the cart from a previous order: foods from the first food
 * group become cart food items, and each package becomes a combo. The request is also flagged with
 * clearCart true. The helpers chain downward: packages turn their related items into sub-items,
 * and both foods and sub-items turn their ingredient lists into food items of quantity 1. Each
 * list helper returns a new empty list, never null, when the collection helper reports its input
 * empty.
 */
package me.ele.order.ui.detail.status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.order.biz.model.CartItem;
import me.ele.order.biz.model.PackageItem;
import me.ele.service.shopping.CartData;

public class ReorderCartConverter {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ReorderCartConverter() {
    }

    /**
     * Both entity lists are built before the request and may be empty; clearCart is set to true on
     * every request.
     */
    public static CartData toCartRequest(List<List<CartItem.CartFood>> orderFoods, List<PackageItem> orderPackages) {
        return CartData.newItem()
                .setAddFoodEntites(toFoodEntities(orderFoods))
                .setAddComboEntities(toComboEntities(orderPackages))
                .setClearCart(true);
    }

    public static List<CartData.FoodItem> toFoodEntities(List<List<CartItem.CartFood>> orderFoods) {
        List<CartData.FoodItem> result = new ArrayList<>();
        if (CollectionUtils2.isCollectionEmpty(orderFoods)) {
            return result;
        }

        // Only the first group of foods is converted
        Iterator<List<CartItem.CartFood>> iterator = orderFoods.iterator();
        // Example: with groups [[A, B], [C]], only A and B are added and C is ignored.
        if (iterator.hasNext()) {
            for (CartItem.CartFood orderFood : iterator.next()) {
                result.add(toFoodEntity(orderFood));
            }
        }
        return result;
    }

    public static List<CartData.ComboItem> toComboEntities(List<PackageItem> orderFoods) {
        List<CartData.ComboItem> result = new ArrayList<>();
        if (CollectionUtils2.isCollectionEmpty(orderFoods)) {
            return result;
        }
        for (PackageItem orderFood : orderFoods) {
            result.add(toComboEntity(orderFood));
        }
        return result;
    }

    /**
     * Copies the food and sku ids, specs, attributes and quantity; ingredients go through
     * toSingleEntities.
     */
    public static CartData.FoodItem toFoodEntity(CartItem.CartFood orderFood) {
        return CartData.FoodItem.newItem(orderFood.getFoodId(), orderFood.getSkuId())
                .setSpecs(orderFood.getSpecs())
                .setAttrs(orderFood.getAttrs())
                .setQuantity(orderFood.getQuantity())
                .setIngredients(toSingleEntities(orderFood.getIngredientItems()));
    }

    /**
     * Keys the combo by its package id and converts its related items into sub-items.
     */
    public static CartData.ComboItem toComboEntity(PackageItem orderFood) {
        return CartData.ComboItem.newCombo(orderFood.getPackageId())
                .setQuantity(orderFood.getQuantity())
                .setSubItems(toSubItems(orderFood.getRelatedItems()));
    }

    private static List<CartData.FoodItem> toSubItems(List<PackageItem> relatedFoods) {
        List<CartData.FoodItem> result = new ArrayList<>();
        if (CollectionUtils2.isCollectionEmpty(relatedFoods)) {
            return result;
        }
        for (PackageItem relatedFood : relatedFoods) {
            result.add(toSubItem(relatedFood));
        }
        return result;
    }

    /**
     * Unlike toFoodEntity, this does not copy specs onto sub-items.
     */
    private static CartData.FoodItem toSubItem(PackageItem relatedFood) {
        return CartData.FoodItem.newItem(relatedFood.getFoodId(), relatedFood.getSkuId())
                .setQuantity(relatedFood.getQuantity())
                .setAttrs(relatedFood.getAttrs())
                .setIngredients(toSingleEntities(relatedFood.getIngredientItems()));
    }

    /**
     * Each ingredient becomes its own food item with quantity fixed at 1, whatever quantity the
     * source holds; for example, two ingredient entries yield two items, each of quantity 1.
     */
    public static List<CartData.FoodItem> toSingleEntities(List<PackageItem> orderFoods) {
        List<CartData.FoodItem> result = new LinkedList<>();
        if (CollectionUtils2.isCollectionEmpty(orderFoods)) {
            return result;
        }

        for (PackageItem orderFood : orderFoods) {
            CartData.FoodItem foodEntity = CartData.FoodItem.newItem(orderFood.getFoodId(), orderFood.getSkuId())
                    .setQuantity(1).setSpecs(orderFood.getSpecs())
                    .setAttrs(orderFood.getAttrs());
            result.add(foodEntity);
        }

        return result;
    }

}
