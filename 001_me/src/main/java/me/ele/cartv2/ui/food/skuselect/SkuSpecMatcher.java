/*
 * Decides whether a multi-spec food still has a buyable variant for the user's chosen options. The
 * selections are turned into FoodSpec pairs and checked against each spec variant of the food. The
 * first matching variant that is on sale with enough stock gives true.
 */
package me.ele.cartv2.ui.food.skuselect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.cartv2.ui.food.Food;
import me.ele.cartv2.ui.food.FoodSpec;
import me.ele.cartv2.ui.food.SuperFood;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;

public class SkuSpecMatcher {
    // Hot-patch dispatch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(534208880);
    }

    public static boolean hasMatchingSpecs(SuperFood food, Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11723")) {
            return (Boolean) change.ipc$dispatch("11723", new Object[]{food, options});
        }
        List<FoodSpec> specs = new ArrayList<>();
        for (Map.Entry<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> entry : options.entrySet()) {
            // Groups with no chosen item add no constraint, so an empty selection matches any
            // variant.
            if (entry.getValue() != null) {
                specs.add(new FoodSpec(entry.getKey(), entry.getValue().label));
            }
        }

        if (hasPurchasableFood(food, specs)) return true;
        return false;
    }

    public static boolean hasPurchasableFood(SuperFood food, List<FoodSpec> specs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11728")) {
            return (Boolean) change.ipc$dispatch("11728", new Object[]{food, specs});
        }
        for (Food specFood : food.getSpecFoods()) {
            // A variant may carry extra specs beyond the selection. Stock must cover the minimum
            // purchase quantity: stock 3 with minimum 2 passes, while stock 1 with minimum 2
            // fails.
            if (specFood.getSpecs().containsAll(specs)
                    && !specFood.isOffSell()
                    && specFood.getStock() > 0 && specFood.getStock() >= specFood.getMinPurchaseQty()) {
                return true;
            }
        }
        return false;
    }
}
