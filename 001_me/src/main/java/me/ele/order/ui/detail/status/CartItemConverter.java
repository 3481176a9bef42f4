/*
 * Converts order-detail cart data into a CartData request. Groups of cart foods become FoodItem
 * lists, PackageItem combos become ComboItem entries with nested sub-items, and ingredients become
 * child FoodItem lists. createCartRequest starts the conversion and calls convertFoodItems and
 * convertComboItems, which call the per-item converters and then convertIngredients. Each method
 * first checks the shared static $ipChange. When AndroidInstantRuntime.support accepts the
 * method's key, the method returns the result of ipc$dispatch instead of running its own body. The
 * class holds no other state, so the converters can be called in any order.
 */
package me.ele.order.ui.detail.status;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.order.biz.model.PackageItem;
import me.ele.order.biz.model.ShopCart;
import me.ele.service.shopping.CartData;


public class CartItemConverter {

    /**
     * Each method reads this field once into a local, so the support check and the dispatch use
     * the same instance.
     */
    private static transient IpChange $ipChange;

    /**
     * Only the static methods are meant to be used, so the constructor is private.
     */
    private CartItemConverter() {
    }

    /**
     * Food and combo lists are converted separately, then set on one CartData with
     * setClearCart(true). Empty inputs still reach the setters, as empty lists.
     */
    public static CartData createCartRequest(List<List<ShopCart.CartFood>> shopCarts, List<PackageItem> combos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30365")) {
            return (CartData) change.ipc$dispatch("30365", new Object[]{shopCarts, combos});
        } else {
            List<CartData.FoodItem> foodEntities = convertFoodItems(shopCarts);
            List<CartData.ComboItem> comboEntities = convertComboItems(combos);
            return CartData.newItem().setAddFoodEntites(foodEntities).setAddComboEntities(comboEntities).setClearCart(true);
        }
    }

    public static List<CartData.FoodItem> convertFoodItems(List<List<ShopCart.CartFood>> goods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30379")) {
            return (List) change.ipc$dispatch("30379", new Object[]{goods});
        } else {
            List<CartData.FoodItem> entities = new ArrayList<>();
            // An empty outer list returns a new empty ArrayList, never null, so callers can add to
            // it.
            if (CollectionUtils2.isEmpty(goods)) {
                return entities;
            }

            // Only the first group of cart foods is converted.
            Iterator<List<ShopCart.CartFood>> iterator = goods.iterator();
            if (iterator.hasNext()) {
                // For goods [[a, b], [c]] this loop converts only a and b, giving two entries; c
                // is never read.
                for (ShopCart.CartFood good : iterator.next()) {
                    entities.add(convertFoodItem(good));
                }
            }

            return entities;
        }
    }

    public static List<CartData.ComboItem> convertComboItems(List<PackageItem> combos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30373")) {
            return (List) change.ipc$dispatch("30373", new Object[]{combos});
        } else {
            List<CartData.ComboItem> entities = new ArrayList<>();
            if (CollectionUtils2.isEmpty(combos)) {
                return entities;
            }

            // One ComboItem per PackageItem, in input order; an empty list returns an empty list.
            for (PackageItem item : combos) {
                entities.add(convertComboItem(item));
            }

            return entities;
        }
    }

    public static CartData.FoodItem convertFoodItem(ShopCart.CartFood good) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30332")) {
            return (CartData.FoodItem) change.ipc$dispatch("30332", new Object[]{good});
        } else {
            // Id and skuId create the item; specs, attrs, quantity and the converted ingredients
            // are then copied from the cart food.
            return CartData.FoodItem
                    .newItem(good.getId(), good.getSkuId())
                    .setSpecs(good.getSpecs())
                    .setAttrs(good.getAttrs())
                    .setQuantity(good.getQuantity())
                    .setIngredients(convertIngredients(good.getIngredients()));
        }
    }

    public static CartData.ComboItem convertComboItem(PackageItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30327")) {
            return (CartData.ComboItem) change.ipc$dispatch("30327", new Object[]{item});
        } else {
            // Sub-items become FoodItem entries nested under the combo.
            return CartData.ComboItem.newCombo(item.getComboId()).setQuantity(item.getQuantity()).setSubItems(convertComboSubItems(item.getSubItems()));
        }
    }

    private static List<CartData.FoodItem> convertComboSubItems(List<PackageItem> subItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30339")) {
            return (List) change.ipc$dispatch("30339", new Object[]{subItems});
        } else {
            List<CartData.FoodItem> entities = new ArrayList<>();
            if (CollectionUtils2.isEmpty(subItems)) {
                return entities;
            } else {
                for (PackageItem subItem : subItems) {
                    entities.add(convertComboSubItem(subItem));
                }

                return entities;
            }
        }
    }

    private static CartData.FoodItem convertComboSubItem(PackageItem subItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30360")) {
            return (CartData.FoodItem) change.ipc$dispatch("30360", new Object[]{subItem});
        } else {
            // Unlike convertFoodItem, specs are not copied for a combo sub-item, but quantity,
            // attrs and ingredients are.
            return CartData.FoodItem.newItem(subItem.getId(), subItem.getSkuId()).setQuantity(subItem.getQuantity()).setAttrs(subItem.getAttrs()).setIngredients(convertIngredients(subItem.getIngredients()));
        }
    }

    public static List<CartData.FoodItem> convertIngredients(List<PackageItem> ingredients) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30353")) {
            return (List) change.ipc$dispatch("30353", new Object[]{ingredients});
        } else {
            // Returns a LinkedList, unlike the other converters; an empty ingredient list returns
            // it empty.
            List<CartData.FoodItem> entities = new LinkedList<>();
            if (CollectionUtils2.isEmpty(ingredients)) {
                return entities;
            }
            for (PackageItem ingredient : ingredients) {
                // Quantity is fixed at 1 and the ingredient's own quantity is never read, so two
                // ingredients give two FoodItems of quantity 1 each, with only specs and attrs
                // copied.
                entities.add(CartData.FoodItem.newItem(ingredient.getId(), ingredient.getSkuId()).setQuantity(1).setSpecs(ingredient.getSpecs()).setAttrs(ingredient.getAttrs()));
            }
            return entities;
        }
    }
}
