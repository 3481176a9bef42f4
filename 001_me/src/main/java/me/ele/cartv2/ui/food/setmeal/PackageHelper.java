/*
 * Reads set-meal package data from food specs. It reports whether a spec is a SuperFood carrying a
 * package description, and whether that description's type is something other than 1. It also
 * returns the description text, gathers selected skus from a Food's package groups either per
 * group or flattened, and joins sku names for display. Null input yields false or null rather than
 * an exception.
 */
package me.ele.cartv2.ui.food.setmeal;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.cartv2.ui.food.Food;
import me.ele.cartv2.ui.food.FoodPackage;
import me.ele.cartv2.ui.food.FoodSku2;
import me.ele.cartv2.ui.food.SuperFood;
import me.ele.service.cart.model.FoodItem;
import me.ele.service.cart.model.SpecFoodItem;

public class PackageHelper {
    /**
     * 是否含有套餐
     *
     * @param foodSpec 规格数据
     * @return true/false
     */
    public static boolean hasPackage(SpecFoodItem foodSpec) {
        // A spec that is not a SuperFood, including null since instanceof is false for null,
        // counts as having no package.
        return foodSpec instanceof SuperFood &&
                ((SuperFood) foodSpec).packageDescription != null;
    }

    /**
     * 是否含有类型化套餐
     *
     * @param foodSpec 规格数据
     * @return true/false
     */
    public static boolean hasTypedPackage(SpecFoodItem foodSpec) {
        // Same check as hasPackage, but a description whose type is 1 is excluded.
        return foodSpec instanceof SuperFood &&
                ((SuperFood) foodSpec).packageDescription != null &&
                ((SuperFood) foodSpec).packageDescription.getType() != 1;
    }

    /**
     * 套餐静态描述
     *
     * @param foodSpec 规格
     * @return 描述
     */
    public static String getPackageDescription(FoodItem foodSpec) {
        return foodSpec instanceof SuperFood && ((SuperFood) foodSpec).packageDescription != null ? ((SuperFood) foodSpec).packageDescription.getDescription() : null;
    }

    /**
     * 获取已选择的套餐项
     *
     * @param food 数据
     * @return null, List<List<Item>>
     */
    @Nullable
    public static List<? extends List<FoodSku2>> getSelectedSkuGroups(Food food) {
        // Null means there is no Food or no package group list, while an empty list means groups
        // exist but none has a selected sku.
        if (food == null) {
            return null;
        }

        List<FoodPackage> groupList = food.packageGroupList;
        if (groupList == null) {
            return null;
        }

        // Each inner list holds one package's selected skus in order. Null packages, empty sku
        // lists and packages with no selection are skipped, so outer indexes need not match
        // groupList indexes.
        List<List<FoodSku2>> groups = new ArrayList<>();
        for (FoodPackage group : groupList) {
            if (group == null) {
                continue;
            }

            List<FoodSku2> skus = group.getPackSkus();
            if (CollectionUtils2.isEmpty(skus)) {
                continue;
            }

            List<FoodSku2> selectedSkus = new ArrayList<>();
            for (FoodSku2 sku : skus) {
                if (sku != null && sku.isSelected()) {
                    selectedSkus.add(sku);
                }
            }
            if (!selectedSkus.isEmpty()) {
                groups.add(selectedSkus);
            }
        }
        return groups;
    }

    @Nullable
    public static List<FoodSku2> getSelectedSkus(Food food) {
        if (food == null || food.packageGroupList == null) {
            return null;
        }

        // Unlike getSelectedSkuGroups, this flattens every group into one list in group and sku
        // order, and it returns an empty list rather than null when nothing is selected.
        List<FoodSku2> selectedSkus = new ArrayList<>();
        for (int i = 0; i < food.packageGroupList.size(); i++) {
            FoodPackage foodPackage = food.packageGroupList.get(i);
            if (foodPackage != null && foodPackage.getPackSkus() != null) {
                List<FoodSku2> skuList = foodPackage.getPackSkus();
                for (int j = 0; j < skuList.size(); j++) {
                    FoodSku2 sku = skuList.get(j);
                    if (sku != null && sku.isSelected()) {
                        selectedSkus.add(sku);
                    }
                }
            }
        }
        return selectedSkus;
    }

    public static String joinSkuNames(List<FoodSku2> skus) {
        if (CollectionUtils2.isEmpty(skus)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < skus.size(); i++) {
            // Names are separated by a spaced full-width plus with none after the last, so names
            // A, B and C give "A ＋ B ＋ C".
            builder.append(skus.get(i).getName());
            if (i != skus.size() - 1) {
                builder.append(" ＋ ");
            }
        }
        return builder.toString();
    }

}
