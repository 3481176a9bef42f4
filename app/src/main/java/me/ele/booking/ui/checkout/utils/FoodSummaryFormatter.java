/*
 * Joins a cart item's spec values and then its attribute values into one " / "-separated string; a
 * null item gives an empty string.
 */
package me.ele.booking.ui.checkout.utils;

import java.util.List;
import java.util.Set;

import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class FoodSummaryFormatter {

    public static String describeFoodSpecs(ServerCartFoodItem serverCartFoodItem) {
        if (serverCartFoodItem == null) {
            return "";
        }

        List<FoodSpec> specs = serverCartFoodItem.getSpecs();
        Set<FoodAttr> attrs = serverCartFoodItem.getAttrs();
        String desc = "";

        if (specs != null) {
            for (int i = 0; i < specs.size(); i++) {
                desc += specs.get(i).getValue() + " / ";
            }
        }

        if (attrs != null) {
            for (FoodAttr f : attrs) {
                desc += f.getValue() + " / ";
            }
        }

        // drop the trailing " / " separator
        if (!desc.equals("")) {
            desc = desc.substring(0, desc.length() - 3);
        }

        return desc;
    }
}
