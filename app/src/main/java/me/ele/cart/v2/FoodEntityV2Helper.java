/*
 * Converts two cart item models, ShoppingFoodItem and CartData.FoodItem, into FoodEntityV2 trees.
 * Each converter copies scalar fields through chained setters, then recurses into ingredients and
 * grouped package sub foods, so nested items come back as nested entities. createFromShoppingFood
 * handles top-level CartData items by passing false to createFromShoppingFoodWithFlag, which
 * passes true for package sub foods. Every method first returns the $ipChange dispatch result when
 * AndroidInstantRuntime.support accepts its key.
 */
package me.ele.cart.v2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.cart.util.BaseUtils;
import me.ele.service.shopping.CartData;
import me.ele.service.shopping.model.ShoppingFoodItem;

public class FoodEntityV2Helper {
    private static transient IpChange $ipChange;
    /**
     * Tag for the debug logs written by createFromShoppingFoodWithFlag.
     */
    private static String TAG = "FoodEntityV2Helper";

    public static FoodEntityV2 createFromItem(ShoppingFoodItem shoppingFoodItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27754")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27754", new Object[]{shoppingFoodItem});
        }
        if (shoppingFoodItem == null) {
            return null;
        }
        // Step is copied from the item's own step here, not derived from quantity as in the
        // CartData path.
        FoodEntityV2 foodEntityV2 = new FoodEntityV2().setFoodID(String.valueOf(shoppingFoodItem.getId())).setSkuID(shoppingFoodItem.getSkuId()).setSpecs(shoppingFoodItem.getSpecs()).setQuantity(shoppingFoodItem.getQuantity()).setFoodType(shoppingFoodItem.getFoodType()).setAttrs(shoppingFoodItem.getAttrs()).setStep(shoppingFoodItem.getStep());
        foodEntityV2.setTying(shoppingFoodItem.isTyingFood());
        foodEntityV2.setTargetPocket(shoppingFoodItem.getTargetPocket());
        foodEntityV2.setPackageGroupId(shoppingFoodItem.getPackageGroupId());
        foodEntityV2.setTbPackageId(shoppingFoodItem.getTbPackageId());
        // Stores the text form of the same group id, since ShoppingFoodItem offers no string
        // variant.
        foodEntityV2.setPackageGroupIdStr(String.valueOf(shoppingFoodItem.getPackageGroupId()));
        // A null ingredient becomes a null entry in the list, because createFromItem returns null
        // for it; sub foods below are skipped instead.
        if (shoppingFoodItem.getIngredients() != null) {
            ArrayList<FoodEntityV2> ingredients = new ArrayList<>();
            for (ShoppingFoodItem ingredient : shoppingFoodItem.getIngredients()) {
                ingredients.add(createFromItem(ingredient));
            }
            foodEntityV2.setIngredients(ingredients);
        }
        // An empty outer list leaves packageSubFoods unset. Null groups are dropped, so two groups
        // with one null give one entry, and a group of only null items is kept as an empty list.
        if (shoppingFoodItem.getPackageSubFoods() != null && !shoppingFoodItem.getPackageSubFoods().isEmpty()) {
            List<List<FoodEntityV2>> subFoodGroups = new ArrayList<>();
            for (List<ShoppingFoodItem> group : shoppingFoodItem.getPackageSubFoods()) {
                if (group != null) {
                    List<FoodEntityV2> subFoods = new ArrayList<>();
                    for (ShoppingFoodItem subFood : group) {
                        if (subFood != null) {
                            subFoods.add(createFromItem(subFood));
                        }
                    }
                    subFoodGroups.add(subFoods);
                }
            }
            foodEntityV2.setPackageSubFoods(subFoodGroups);
        }
        return foodEntityV2;
    }

    public static FoodEntityV2 createFromShoppingFood(CartData.FoodItem foodItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27762")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27762", new Object[]{foodItem});
        }
        // Top-level items take the non-sub-food path, so their step is set to their quantity.
        return createFromShoppingFoodWithFlag(foodItem, false);
    }

    public static FoodEntityV2 createFromShoppingFoodWithFlag(CartData.FoodItem foodItem, boolean isPackageSubFood) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27767")) {
            return (FoodEntityV2) ipChange.ipc$dispatch("27767", new Object[]{foodItem, Boolean.valueOf(isPackageSubFood)});
        }
        // Logged before the null check, so null input is logged too.
        BaseUtils.LogD(TAG, "createFoodEntityV2");
        if (foodItem == null) {
            return null;
        }
        // Tying is always false on this path, while createFromItem copies isTyingFood.
        FoodEntityV2 foodEntityV2 = new FoodEntityV2().setFoodID(foodItem.getFoodId()).setItemId(foodItem.getItemId()).setSkuID(foodItem.getSkuID()).setItemCouponId(foodItem.getItemCouponId()).setBizExt(foodItem.getBizExt()).setSpecs(foodItem.getSpecsObjectList()).setFoodType(foodItem.getFoodType()).setAttrs(foodItem.getAttrs()).setQuantity(foodItem.getQuantity()).setTying(false).setTargetPocket(foodItem.getTargetPocket()).setPackageGroupId(foodItem.getPackageGroupId()).setTbPackageId(foodItem.getTbPackageId()).setPackageGroupIdStr(foodItem.getPackageGroupIdStr());
        BaseUtils.LogD(TAG, "foodEntityV2=" + foodEntityV2.toString());
        // Sub foods of a package leave the step unset.
        if (!isPackageSubFood) {
            // Step mirrors quantity, so an item with quantity 3 gets step 3.
            foodEntityV2.setStep(foodItem.getQuantity());
        }
        if (foodItem.getIngredients() != null) {
            ArrayList<FoodEntityV2> ingredients = new ArrayList<>();
            for (CartData.FoodItem ingredient : foodItem.getIngredients()) {
                // Ingredients go through createFromShoppingFood with the flag false, so they get
                // step = quantity even inside a package sub food.
                ingredients.add(createFromShoppingFood(ingredient));
            }
            foodEntityV2.setIngredients(ingredients);
        }
        if (foodItem.getPackageSubFoods() != null && !foodItem.getPackageSubFoods().isEmpty()) {
            List<List<FoodEntityV2>> subFoodGroups = new ArrayList<>();
            for (List<CartData.FoodItem> group : foodItem.getPackageSubFoods()) {
                if (group != null) {
                    List<FoodEntityV2> subFoods = new ArrayList<>();
                    for (CartData.FoodItem subFood : group) {
                        if (subFood != null) {
                            // The true flag marks the entity as a package sub food, and its own
                            // ingredients still recurse with false.
                            subFoods.add(createFromShoppingFoodWithFlag(subFood, true));
                        }
                    }
                    subFoodGroups.add(subFoods);
                }
            }
            foodEntityV2.setPackageSubFoods(subFoodGroups);
        }
        return foodEntityV2;
    }
}
