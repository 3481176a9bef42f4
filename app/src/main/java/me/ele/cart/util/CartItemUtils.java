/*
 * Compares cart line items and converts them between the cart, shopping, remote-recommendation and
 * checkout models. Equality checks match two lists in either order: isSameComboList matches combo
 * entries by SKU id and attributes, then hands each pair's ingredient lists to isSameSpecList. The
 * converters build the nested structure by calling each other down the tree. Top-level combos
 * become FoodCombo or CheckoutCombo, their sub-items become ShoppingFoodItem or CheckoutFood, and
 * ingredients and package groups are converted one level further down. Every public and private
 * method first checks the shared $ipChange hook and returns the dispatched result instead when the
 * runtime supports that method key.
 */
package me.ele.cart.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LongParser;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.booking.model.CheckoutCombo;
import me.ele.service.booking.model.CheckoutFood;
import me.ele.service.cart.FoodCombo;
import me.ele.service.cart.model.CartSku;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodItem;
import me.ele.service.cart.model.SpecFoodItem;
import me.ele.service.shopping.CartData;
import me.ele.service.shopping.model.ShoppingFoodItem;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class CartItemUtils {
    /**
     * Shared by every method: when AndroidInstantRuntime.support reports a replacement for the
     * method's key, the call is forwarded through ipc$dispatch with the arguments boxed in an
     * Object array, and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is loaded, before any method, and reports the class to
        // ReportUtil.
        ReportUtil.addClassCallTime(-176585845);
    }

    // True when both lists hold the same elements under the comparator, in any order.
    public static <E> boolean equalsUnordered(List<E> list, List<E> targetList, Comparator<E> comparator) {
        // A null comparator returns false before the identity check, so even the same list
        // compared with itself is unequal without a comparator.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10614")) {
            return ((Boolean) change.ipc$dispatch("10614", new Object[]{list, targetList, comparator})).booleanValue();
        } else if (comparator == null) {
            return false;
        } else {
            if (list == targetList) {
                return true;
            }
            if (list == null || targetList == null) {
                return false;
            }
            if (list.size() != targetList.size()) {
                return false;
            }
            if (list.isEmpty()) {
                return true;
            }
            // Works as a multiset match: each element of list consumes the first comparator-equal
            // element of a copy of targetList. Duplicates must therefore appear equally often. For
            // example, [a,a,b] against [a,b,b]: the first a takes index 0 and leaves [b,b], then
            // the second a finds nothing and the result is false. The copy keeps targetList
            // unchanged, and the cost is quadratic in the list size.
            ArrayList<E> arrayList = new ArrayList<>(targetList);
            Iterator<E> iterator = list.iterator();
            while (iterator.hasNext()) {
                E next = iterator.next();
                int matchIndex = -1;
                int i = 0;
                int s = arrayList.size();
                while (true) {
                    if (i >= s) {
                        break;
                    } else if (comparator.compare(next, arrayList.get(i)) == 0) {
                        matchIndex = i;
                        break;
                    } else {
                        i++;
                    }
                }
                if (matchIndex < 0) {
                    return false;
                }
                // Removing the matched element stops one target entry from satisfying two source
                // entries. Because the sizes were checked equal and every source element consumed
                // one entry, reaching the end means the copy is empty.
                arrayList.remove(matchIndex);
            }
            return true;
        }
    }

    /**
     * Returns true when every entry of targetComboList finds an entry in comboList with the same
     * SKU id, equal attributes and the same ingredients. Sizes are first compared through
     * CollectionUtils2.size, and two zero-size lists are equal.
     */
    public static boolean isSameComboList(List<SpecFoodItem> comboList, List<SpecFoodItem> targetComboList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10628")) {
            return ((Boolean) change.ipc$dispatch("10628", new Object[]{comboList, targetComboList})).booleanValue();
        } else if (CollectionUtils2.size(comboList) != CollectionUtils2.size(targetComboList)) {
            return false;
        } else {
            if (CollectionUtils2.size(targetComboList) == 0) {
                return true;
            }
            // Matched comboList entries are not removed, so one comboList entry can satisfy
            // several target entries. Equal sizes still hold, but counts of duplicates are not
            // compared, unlike equalsUnordered.
            Iterator<SpecFoodItem> tIterator = targetComboList.iterator();
            while (true) {
                if (tIterator.hasNext()) {
                    SpecFoodItem tSpecFoodItem = tIterator.next();
                    Set<FoodAttr> attrSet = tSpecFoodItem.getAttrs();
                    boolean isFound = false;
                    Iterator<SpecFoodItem> iterator = comboList.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            SpecFoodItem specFoodItem = iterator.next();
                            // getSkuId is called on the comboList entry, so its SKU id must be
                            // non-null for the comparison to run.
                            if (specFoodItem.getSkuId().equals(tSpecFoodItem.getSkuId())) {
                                if (CollectionUtils2.size(attrSet) == CollectionUtils2.size(specFoodItem.getAttrs())) {
                                    // With equal sizes, containsAll on a Set amounts to set
                                    // equality. The zero-size branch skips containsAll, so an
                                    // entry whose attribute set has size zero matches any other
                                    // whose attribute set has size zero.
                                    if (CollectionUtils2.size(attrSet) == 0 || attrSet.containsAll(specFoodItem.getAttrs())) {
                                        // The ingredient lists are compared with the target's list
                                        // first. Inside isSameSpecList that list is the one
                                        // searched, while the combo entry's list drives the outer
                                        // loop.
                                        if (isSameSpecList(tSpecFoodItem.getIngredients(), specFoodItem.getIngredients())) {
                                            isFound = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    if (!isFound) {
                        return false;
                    }
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Same matching as isSameComboList, one level down and without ingredients. Each entry of
     * specListFromLoc must find an entry in specList with an equal SKU id and the same attributes.
     * Matched entries are not consumed, so duplicate counts are not checked.
     */
    public static boolean isSameSpecList(List<FoodItem> specList, List<FoodItem> specListFromLoc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10621")) {
            return ((Boolean) change.ipc$dispatch("10621", new Object[]{specList, specListFromLoc})).booleanValue();
        } else if (CollectionUtils2.size(specList) != CollectionUtils2.size(specListFromLoc)) {
            return false;
        } else {
            if (CollectionUtils2.size(specListFromLoc) == 0) {
                return true;
            }
            Iterator<FoodItem> sIterator = specListFromLoc.iterator();
            while (true) {
                if (sIterator.hasNext()) {
                    FoodItem sFoodItem = sIterator.next();
                    boolean isFound = false;
                    Iterator<FoodItem> iterator = specList.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            FoodItem foodItem = iterator.next();
                            if (foodItem.getSkuId().equals(sFoodItem.getSkuId())) {
                                if (CollectionUtils2.size(foodItem.getAttrs()) == CollectionUtils2.size(sFoodItem.getAttrs())) {
                                    // Here the emptiness test runs on the specList entry's
                                    // attributes, and containsAll then checks that they include
                                    // every attribute of the specListFromLoc entry. Sizes were
                                    // already checked equal.
                                    if (CollectionUtils2.isEmpty(foodItem.getAttrs()) || foodItem.getAttrs().containsAll(sFoodItem.getAttrs())) {
                                        isFound = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    if (!isFound) {
                        return false;
                    }
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Builds a FoodCombo whose step is count. Sub-items are added only when the item has sub-super
     * foods.
     */
    public static FoodCombo toComboItem(SpecFoodItem foodItem, int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10636")) {
            return (FoodCombo) change.ipc$dispatch("10636", new Object[]{foodItem, count});
        }
        List<SpecFoodItem> subSuperFoodList = foodItem.getSubSuperFoodList();
        if (!CollectionUtils2.isNotEmpty(subSuperFoodList)) {
            return FoodCombo.newCombo(foodItem.getItemId()).setStep(count);
        } else {
            List<ShoppingFoodItem> cartItems = new ArrayList<>();
            for (SpecFoodItem item : subSuperFoodList) {
                // Each sub-super food is represented by the first entry of its spec food list at
                // quantity 1, so every sub-item needs a non-empty spec food list. Any later spec
                // entries are ignored.
                cartItems.add(toShoppingItem(item.getSpecFoodList().get(0), 1));
            }
            return FoodCombo.newCombo(foodItem.getItemId()).setStep(count).setSubItems(cartItems);
        }
    }

    /**
     * Builds a ShoppingFoodItem whose quantity is count, with attributes, specs and the tying flag
     * copied. Ingredients are converted through toShoppingItems. The food id is parsed with
     * Long.parseLong, so a non-numeric id throws NumberFormatException.
     */
    public static ShoppingFoodItem toShoppingItem(FoodItem foodItem, int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10641")) {
            return (ShoppingFoodItem) change.ipc$dispatch("10641", new Object[]{foodItem, count});
        }
        return ShoppingFoodItem.newItem(Long.parseLong(foodItem.getFoodId()), foodItem.getSkuId()).setQuantity(count).setAttrs(foodItem.getAttrs()).setSpecs(foodItem.getSpecs()).setIsTyingFood(foodItem.isTyingFood()).setIngredients(toShoppingItems(foodItem.getIngredients()));
    }

    /**
     * Same conversion as toShoppingItem, except that count is stored as the step rather than the
     * quantity. Ingredients still carry their own quantities.
     */
    public static ShoppingFoodItem toShoppingItemWithStep(FoodItem foodItem, int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10644")) {
            return (ShoppingFoodItem) change.ipc$dispatch("10644", new Object[]{foodItem, count});
        }
        return ShoppingFoodItem.newItem(Long.parseLong(foodItem.getFoodId()), foodItem.getSkuId()).setStep(count).setAttrs(foodItem.getAttrs()).setSpecs(foodItem.getSpecs()).setIsTyingFood(foodItem.isTyingFood()).setIngredients(toShoppingItems(foodItem.getIngredients()));
    }

    /**
     * Same result as toShoppingItem, with count stored as quantity. toShoppingItems calls this
     * method for each ingredient.
     */
    public static ShoppingFoodItem toShoppingItemWithQuantity(FoodItem foodItem, int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10655")) {
            return (ShoppingFoodItem) change.ipc$dispatch("10655", new Object[]{foodItem, count});
        }
        return ShoppingFoodItem.newItem(Long.parseLong(foodItem.getFoodId()), foodItem.getSkuId()).setQuantity(count).setAttrs(foodItem.getAttrs()).setSpecs(foodItem.getSpecs()).setIsTyingFood(foodItem.isTyingFood()).setIngredients(toShoppingItems(foodItem.getIngredients()));
    }

    /**
     * Never returns null, so callers can chain setIngredients safely on empty input. The recursion
     * with toShoppingItemWithQuantity ends at items whose ingredient list is empty.
     */
    public static List<ShoppingFoodItem> toShoppingItems(List<FoodItem> foodItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10648")) {
            return (List) change.ipc$dispatch("10648", new Object[]{foodItems});
        }
        List<ShoppingFoodItem> items = new ArrayList<>();
        if (CollectionUtils2.isEmpty(foodItems)) {
            return items;
        }
        for (FoodItem foodItem : foodItems) {
            // Each ingredient keeps its own quantity instead of inheriting the parent's count.
            items.add(toShoppingItemWithQuantity(foodItem, foodItem.getQuantity()));
        }
        return items;
    }

    /**
     * Turns each non-empty package group of CartSku into a list of ShoppingFoodItem carrying the
     * package group id, specs and quantity. A null input gives an empty list.
     */
    public static List<? extends List<ShoppingFoodItem>> toPackageItemGroups(List<List<CartSku>> foodPackages) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10651")) {
            return (List) change.ipc$dispatch("10651", new Object[]{foodPackages});
        }
        List<List<ShoppingFoodItem>> packageItems = new ArrayList<>();
        if (foodPackages == null) {
            return packageItems;
        }
        for (List<CartSku> cartSkuList : foodPackages) {
            // Empty or null groups are dropped, so output positions can shift. For example,
            // [[a],[],[b]] becomes two groups, and b ends up at index 1.
            if (!CollectionUtils2.isEmpty(cartSkuList)) {
                List<ShoppingFoodItem> cartItems = new ArrayList<>();
                for (CartSku sku : cartSkuList) {
                    cartItems.add(ShoppingFoodItem.newItem(sku.getId(), String.valueOf(sku.getSkuId())).setPackageGroupId(sku.getSkuGroupId()).setSpecs(sku.getSpecList()).setQuantity(sku.getQuantity()));
                }
                packageItems.add(cartItems);
            }
        }
        return packageItems;
    }

    /**
     * data must be non-null because it is iterated directly. Each server item becomes one
     * CheckoutCombo with its item id and quantity, and its combo sub-items are converted by
     * toBookingSubFoods, which may give null.
     */
    public static List<CheckoutCombo> toBookingFoods(List<ServerCartFoodItem> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10542")) {
            return (List) change.ipc$dispatch("10542", new Object[]{data});
        }
        List<CheckoutCombo> foods = new ArrayList<>();
        for (ServerCartFoodItem item : data) {
            foods.add(new CheckoutCombo(item.getItemId(), item.getQuantity(), toBookingSubFoods(item.getComboSubItems())));
        }
        return foods;
    }

    /**
     * Returns null, not an empty list, when there are no sub-items, and nested checkout foods
     * store that null for "none".
     */
    public static List<CheckoutFood> toBookingSubFoods(List<ServerCartFoodItem> subItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10547")) {
            return (List) change.ipc$dispatch("10547", new Object[]{subItems});
        }
        List<CheckoutFood> foods = new ArrayList<>();
        if (subItems == null || subItems.size() == 0) {
            return null;
        }
        for (ServerCartFoodItem item : subItems) {
            // Recurses into the combo ingredients with this same method, so ingredients are
            // converted with their own package groups and food type.
            CheckoutFood checkoutFood = new CheckoutFood(item.getFoodId(), item.getSkuId(), item.getQuantity(), item.getSpecs(), item.getAttrs(), toBookingSubFoods(item.getComboIngredients()));
            checkoutFood.setFoodType(item.getFoodType());
            // Package groups go through toBookingPackageGroups, which gives null when the item has
            // none.
            checkoutFood.setPackageSubFoods(toBookingPackageGroups(item.getPackageSku()));
            foods.add(checkoutFood);
        }
        return foods;
    }

    /**
     * Converts one package group; null or empty gives null. Numeric ids become strings through
     * String.valueOf, attributes are passed as null, and each food keeps its package group id.
     */
    public static List<CheckoutFood> toBookingPackageFoods(List<CartSku> skuList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10552")) {
            return (List) change.ipc$dispatch("10552", new Object[]{skuList});
        }
        List<CheckoutFood> foods = new ArrayList<>();
        if (skuList == null || skuList.size() == 0) {
            return null;
        }
        for (CartSku sku : skuList) {
            CheckoutFood checkoutFood = new CheckoutFood(String.valueOf(sku.getId()), String.valueOf(sku.getSkuId()), sku.getQuantity(), sku.getSpecList(), null);
            checkoutFood.setPackageGroupId(sku.getSkuGroupId());
            foods.add(checkoutFood);
        }
        return foods;
    }

    /**
     * Null or empty input gives null. A LinkedList collects one converted list per group, in input
     * order.
     */
    public static List<List<CheckoutFood>> toBookingPackageGroups(List<List<CartSku>> foodPackages) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10556")) {
            return (List) change.ipc$dispatch("10556", new Object[]{foodPackages});
        } else if (CollectionUtils2.isEmpty(foodPackages)) {
            return null;
        } else {
            List<List<CheckoutFood>> packageFoods = new LinkedList<>();
            for (List<CartSku> packageSku : foodPackages) {
                // Null groups are skipped, but an empty group is kept. toBookingPackageFoods
                // returns null for it, so [[a], [], null] becomes [[a'], null].
                // toPackageItemGroups differs here, because it drops empty groups.
                if (packageSku != null) {
                    packageFoods.add(toBookingPackageFoods(packageSku));
                }
            }
            return packageFoods;
        }
    }

    /**
     * cartItems must be non-null. Each CartFoodItem becomes a flat CheckoutFood with its numeric
     * id turned into a string, and no sub-foods are attached.
     */
    public static List<CheckoutFood> toBookingItems(List<CartFoodItem> cartItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10608")) {
            return (List) change.ipc$dispatch("10608", new Object[]{cartItems});
        }
        List<CheckoutFood> items = new ArrayList<>();
        for (CartFoodItem cartItem : cartItems) {
            items.add(new CheckoutFood(String.valueOf(cartItem.getId()), cartItem.getSkuId(), cartItem.getQuantity(), cartItem.getSpecs(), cartItem.getAttrs()));
        }
        return items;
    }

    /**
     * Null or empty gives null. Each spec food becomes a CheckoutFood, and its ingredients come
     * from toBookingIngredients, which is null when there are none.
     */
    public static List<CheckoutFood> toBookingCombos(List<SpecFoodItem> foodItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10604")) {
            return (List) change.ipc$dispatch("10604", new Object[]{foodItems});
        }
        List<CheckoutFood> items = new ArrayList<>();
        if (foodItems == null || foodItems.size() == 0) {
            return null;
        }
        for (SpecFoodItem item : foodItems) {
            items.add(new CheckoutFood(item.getFoodId(), item.getSkuId(), item.getQuantity(), item.getSpecs(), item.getAttrs(), toBookingIngredients(item.getIngredients())));
        }
        return items;
    }

    /**
     * Converts ingredients one level deep only, and their own ingredients are not followed. Null
     * or empty input gives null, in line with the other booking converters.
     */
    private static List<CheckoutFood> toBookingIngredients(List<FoodItem> ingredients) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10569")) {
            return (List) change.ipc$dispatch("10569", new Object[]{ingredients});
        }
        List<CheckoutFood> foods = new ArrayList<>();
        if (ingredients == null || ingredients.size() == 0) {
            return null;
        }
        for (FoodItem foodItem : ingredients) {
            foods.add(new CheckoutFood(foodItem.getFoodId(), foodItem.getSkuId(), foodItem.getQuantity(), foodItem.getSpecs(), foodItem.getAttrs()));
        }
        return foods;
    }

    /**
     * Empty input gives null. Each DTO becomes a ShoppingFoodItem whose quantity is stored as
     * step, with package groups and ingredients converted by the helpers below. The food id goes
     * through Long.parseLong, so it must be numeric.
     */
    public static List<ShoppingFoodItem> toShoppingItemsFromDtos(List<CartData.FoodItem> itemList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10576")) {
            return (List) change.ipc$dispatch("10576", new Object[]{itemList});
        } else if (CollectionUtils2.isEmpty(itemList)) {
            return null;
        } else {
            List<ShoppingFoodItem> items = new ArrayList<>();
            for (CartData.FoodItem item : itemList) {
                // setFoodType is applied twice with the same value. The package sub-foods become
                // nested shopping groups, and the ingredients use quantity rather than step.
                items.add(ShoppingFoodItem.newItem(Long.parseLong(item.getFoodId()), item.getSkuID()).setFoodType(item.getFoodType()).setPackageGroupId(item.getPackageGroupId()).setPackageSubFoods(toShoppingPackageGroups(item.getPackageSubFoods())).setStep(item.getQuantity()).setSpecs(item.getSpecsObjectList()).setFoodType(item.getFoodType()).setAttrs(item.getAttrs()).setIngredients(toShoppingIngredients(item.getIngredients())));
            }
            return items;
        }
    }

    /**
     * Null input gives an empty list, and empty or null groups are dropped, as in
     * toPackageItemGroups. Food ids here go through LongParser.parseLong instead of
     * Long.parseLong, unlike the sibling converters.
     */
    public static List<? extends List<ShoppingFoodItem>> toShoppingPackageGroups(List<? extends List<CartData.FoodItem>> packageSubFoods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10588")) {
            return (List) change.ipc$dispatch("10588", new Object[]{packageSubFoods});
        }
        List<List<ShoppingFoodItem>> packageGroups = new ArrayList<>();
        if (packageSubFoods == null) {
            return packageGroups;
        }
        for (List<CartData.FoodItem> tmp : packageSubFoods) {
            if (!CollectionUtils2.isEmpty(tmp)) {
                List<ShoppingFoodItem> subFoods = new ArrayList<>();
                for (CartData.FoodItem sku : tmp) {
                    subFoods.add(ShoppingFoodItem.newItem(LongParser.parseLong(sku.getFoodId()), String.valueOf(sku.getSkuID())).setFoodType(sku.getFoodType()).setPackageGroupId(sku.getPackageGroupId()).setSpecs(sku.getSpecsObjectList()).setQuantity(sku.getQuantity()));
                }
                packageGroups.add(subFoods);
            }
        }
        return packageGroups;
    }

    /**
     * Always returns a list, empty when there are no ingredients. Each ingredient keeps its
     * quantity, specs and attributes but not its own ingredients.
     */
    public static List<ShoppingFoodItem> toShoppingIngredients(List<CartData.FoodItem> foodItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10584")) {
            return (List) change.ipc$dispatch("10584", new Object[]{foodItems});
        }
        List<ShoppingFoodItem> items = new LinkedList<>();
        if (CollectionUtils2.isEmpty(foodItems)) {
            return items;
        }
        for (CartData.FoodItem food : foodItems) {
            items.add(ShoppingFoodItem.newItem(Long.parseLong(food.getFoodId()), food.getSkuID()).setQuantity(food.getQuantity()).setSpecs(food.getSpecsObjectList()).setAttrs(food.getAttrs()));
        }
        return items;
    }

    /**
     * Empty input gives null. Each DTO combo becomes a FoodCombo whose quantity is stored as step,
     * with sub-items converted through toShoppingSubItems.
     */
    public static List<FoodCombo> toComboItems(List<CartData.ComboItem> comboList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10573")) {
            return (List) change.ipc$dispatch("10573", new Object[]{comboList});
        } else if (CollectionUtils2.isEmpty(comboList)) {
            return null;
        } else {
            List<FoodCombo> foodCombos = new ArrayList<>();
            for (CartData.ComboItem entity : comboList) {
                foodCombos.add(FoodCombo.newCombo(entity.getItemId()).setStep(entity.getQuantity()).setSubItems(toShoppingSubItems(entity.getSubItems())));
            }
            return foodCombos;
        }
    }

    /**
     * Returns an empty list rather than null, so setSubItems always receives a list.
     */
    private static List<ShoppingFoodItem> toShoppingSubItems(List<CartData.FoodItem> superFoods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10563")) {
            return (List) change.ipc$dispatch("10563", new Object[]{superFoods});
        }
        List<ShoppingFoodItem> items = new ArrayList<>();
        if (CollectionUtils2.isEmpty(superFoods)) {
            return items;
        }
        for (CartData.FoodItem item : superFoods) {
            items.add(toShoppingItemFromDto(item));
        }
        return items;
    }

    /**
     * Builds a sub-item with quantity and attributes only, and no specs, tying flag or package
     * data. Its ingredients are converted by toShoppingIngredientSet.
     */
    private static ShoppingFoodItem toShoppingItemFromDto(CartData.FoodItem foodItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10560")) {
            return (ShoppingFoodItem) change.ipc$dispatch("10560", new Object[]{foodItem});
        }
        return ShoppingFoodItem.newItem(Long.parseLong(foodItem.getFoodId()), foodItem.getSkuID()).setQuantity(foodItem.getQuantity()).setAttrs(foodItem.getAttrs()).setIngredients(toShoppingIngredientSet(foodItem.getIngredients()));
    }

    /**
     * Its body matches toShoppingIngredients: a LinkedList that is empty for empty input, with
     * quantity, specs and attributes copied for each food.
     */
    public static List<ShoppingFoodItem> toShoppingIngredientSet(List<CartData.FoodItem> foodItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10559")) {
            return (List) change.ipc$dispatch("10559", new Object[]{foodItems});
        }
        List<ShoppingFoodItem> items = new LinkedList<>();
        if (CollectionUtils2.isEmpty(foodItems)) {
            return items;
        }
        for (CartData.FoodItem food : foodItems) {
            items.add(ShoppingFoodItem.newItem(Long.parseLong(food.getFoodId()), food.getSkuID()).setQuantity(food.getQuantity()).setSpecs(food.getSpecsObjectList()).setAttrs(food.getAttrs()));
        }
        return items;
    }

    /**
     * Remote recommendation items have numeric food ids, so no string parsing happens on this
     * path. The combo's quantity becomes the step.
     */
    public static FoodCombo toComboItemFromRemote(me.ele.service.cart.recommend.CartItem comboItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10596")) {
            return (FoodCombo) change.ipc$dispatch("10596", new Object[]{comboItem});
        }
        return FoodCombo.newCombo(comboItem.getItemId()).setStep(comboItem.getQuantity()).setSubItems(toRemoteSubItems(comboItem.getSubItems()));
    }

    /**
     * Empty input gives an empty list, and each remote sub-item is converted by
     * toRemoteShoppingItem.
     */
    private static List<ShoppingFoodItem> toRemoteSubItems(List<me.ele.service.cart.recommend.CartItem> superFoods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10600")) {
            return (List) change.ipc$dispatch("10600", new Object[]{superFoods});
        }
        List<ShoppingFoodItem> items = new ArrayList<>();
        if (CollectionUtils2.isEmpty(superFoods)) {
            return items;
        }
        for (me.ele.service.cart.recommend.CartItem item : superFoods) {
            items.add(toRemoteShoppingItem(item));
        }
        return items;
    }

    /**
     * Copies quantity and attributes but no specs, then converts the nested ingredients through
     * toRemoteIngredients.
     */
    private static ShoppingFoodItem toRemoteShoppingItem(me.ele.service.cart.recommend.CartItem foodItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10593")) {
            return (ShoppingFoodItem) change.ipc$dispatch("10593", new Object[]{foodItem});
        }
        return ShoppingFoodItem.newItem(foodItem.getFoodID(), foodItem.getSkuID()).setQuantity(foodItem.getQuantity()).setAttrs(foodItem.getAttrs()).setIngredients(toRemoteIngredients(foodItem.getIngredients()));
    }

    public static List<ShoppingFoodItem> toRemoteIngredients(List<me.ele.service.cart.recommend.CartItem> foodItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10579")) {
            return (List) change.ipc$dispatch("10579", new Object[]{foodItems});
        }
        List<ShoppingFoodItem> items = new LinkedList<>();
        if (CollectionUtils2.isEmpty(foodItems)) {
            return items;
        }
        for (me.ele.service.cart.recommend.CartItem food : foodItems) {
            // Every remote ingredient gets quantity 1 whatever quantity the source carries, while
            // its specs and attributes are copied.
            items.add(ShoppingFoodItem.newItem(food.getFoodID(), food.getSkuID()).setQuantity(1).setSpecs(food.getSpecs()).setAttrs(food.getAttrs()));
        }
        return items;
    }
}
