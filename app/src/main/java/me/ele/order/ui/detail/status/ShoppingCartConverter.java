/*
 * Converts the foods and combo packages of an order into one CartData payload. toShoppingCart is
 * the entry point: it runs the food-group and combo conversions, which build FoodItem entries
 * through convertFoodItem, convertSubItem and convertIngredients. A combo nests its related items
 * as sub-items, and each food or sub-item nests its ingredients, so data flows from the top lists
 * down two levels. Every method is static, the class cannot be instantiated, and each method first
 * returns the patch runtime's result when a replacement is registered.
 */
package me.ele.order.ui.detail.status;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.PackageItem;
import me.ele.service.shopping.CartData;

public class ShoppingCartConverter {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1953105798);
    }

    public static CartData toShoppingCart(List<List<OrderDetail.OrderFood>> foodItems, List<PackageItem> comboItems) {
        if (AndroidInstantRuntime.support($ipChange, "40919")) {
            return (CartData) $ipChange.ipc$dispatch("40919", new Object[]{foodItems, comboItems});
        }
        // The clear-cart flag is set on every payload built here, whatever the input; empty or
        // null lists still yield a payload, just with no entries.
        return CartData.newItem().setAddFoodEntites(convertFoodItems(foodItems))
                .setAddComboEntities(convertComboItems(comboItems)).setClearCart(true);
    }

    public static List<CartData.FoodItem> convertFoodItems(List<List<OrderDetail.OrderFood>> foodGroups) {
        if (AndroidInstantRuntime.support($ipChange, "40932")) {
            return (List) $ipChange.ipc$dispatch("40932", new Object[]{foodGroups});
        }
        List<CartData.FoodItem> foodItems = new ArrayList<>();
        // When CollectionUtils2 reports the input empty, a fresh empty list is returned rather
        // than null, so the builder call in toShoppingCart needs no check.
        if (CollectionUtils2.isEmpty(foodGroups)) {
            return foodItems;
        }
        // Only the first group is converted.
        Iterator<List<OrderDetail.OrderFood>> iterator = foodGroups.iterator();
        // For example, groups [[A, B], [C]] yield two items built from A and B, and C is dropped.
        if (iterator.hasNext()) {
            for (OrderDetail.OrderFood food : iterator.next()) {
                foodItems.add(convertFoodItem(food));
            }
        }
        return foodItems;
    }

    public static List<CartData.ComboItem> convertComboItems(List<PackageItem> packageItems) {
        if (AndroidInstantRuntime.support($ipChange, "40924")) {
            return (List) $ipChange.ipc$dispatch("40924", new Object[]{packageItems});
        }
        List<CartData.ComboItem> comboItems = new ArrayList<>();
        if (CollectionUtils2.isEmpty(packageItems)) {
            return comboItems;
        }
        // One ComboItem per package, in input order; a null element fails in convertComboItem as
        // soon as its getters are called.
        for (PackageItem packageItem : packageItems) {
            comboItems.add(convertComboItem(packageItem));
        }
        return comboItems;
    }

    public static CartData.FoodItem convertFoodItem(OrderDetail.OrderFood orderFood) {
        if (AndroidInstantRuntime.support($ipChange, "40893")) {
            return (CartData.FoodItem) $ipChange.ipc$dispatch("40893", new Object[]{orderFood});
        }
        // Each order food maps to one FoodItem keyed by food id and SKU id, carrying specs,
        // attributes, quantity and its converted ingredients; orderFood must be non-null.
        return CartData.FoodItem.newItem(orderFood.getFoodId(), orderFood.getSkuId())
                .setSpecs(orderFood.getSpecs())
                .setAttrs(orderFood.getAttrs())
                .setQuantity(orderFood.getQuantity())
                .setIngredients(convertIngredients(orderFood.getIngredientItems()));
    }

    public static CartData.ComboItem convertComboItem(PackageItem packageItem) {
        if (AndroidInstantRuntime.support($ipChange, "40886")) {
            return (CartData.ComboItem) $ipChange.ipc$dispatch("40886", new Object[]{packageItem});
        }
        // The combo is keyed by package id, and its related items become FoodItem sub-items
        // through convertSubItems.
        return CartData.ComboItem.newCombo(packageItem.getPackageId())
                .setQuantity(packageItem.getQuantity())
                .setSubItems(convertSubItems(packageItem.getRelatedItems()));
    }

    private static List<CartData.FoodItem> convertSubItems(List<PackageItem> subItems) {
        if (AndroidInstantRuntime.support($ipChange, "40900")) {
            return (List) $ipChange.ipc$dispatch("40900", new Object[]{subItems});
        }
        List<CartData.FoodItem> list = new ArrayList<>();
        // Same empty-input rule as the other list converters: an empty list back, never null.
        if (CollectionUtils2.isEmpty(subItems)) {
            return list;
        }
        for (PackageItem subItem : subItems) {
            list.add(convertSubItem(subItem));
        }
        return list;
    }

    private static CartData.FoodItem convertSubItem(PackageItem subItem) {
        if (AndroidInstantRuntime.support($ipChange, "40911")) {
            return (CartData.FoodItem) $ipChange.ipc$dispatch("40911", new Object[]{subItem});
        }
        // Sub-items copy food id, SKU id, quantity, attributes and ingredients; no specs are set
        // on them here.
        return CartData.FoodItem.newItem(subItem.getFoodId(), subItem.getSkuId())
                .setQuantity(subItem.getQuantity())
                .setAttrs(subItem.getAttrs())
                .setIngredients(convertIngredients(subItem.getIngredientItems()));
    }

    public static List<CartData.FoodItem> convertIngredients(List<PackageItem> ingredientItems) {
        if (AndroidInstantRuntime.support($ipChange, "40906")) {
            return (List) $ipChange.ipc$dispatch("40906", new Object[]{ingredientItems});
        }
        List<CartData.FoodItem> ingredients = new LinkedList<>();
        // An empty result keeps setIngredients from receiving null when a food or sub-item has no
        // ingredients.
        if (CollectionUtils2.isEmpty(ingredientItems)) {
            return ingredients;
        }
        for (PackageItem ingredientItem : ingredientItems) {
            // Every ingredient gets quantity 1 no matter what quantity its PackageItem holds, and
            // copies specs and attributes.
            ingredients.add(CartData.FoodItem.newItem(ingredientItem.getFoodId(), ingredientItem.getSkuId()).setQuantity(1).setSpecs(ingredientItem.getSpecs()).setAttrs(ingredientItem.getAttrs()));
        }
        return ingredients;
    }

    private ShoppingCartConverter() {
    }
}
