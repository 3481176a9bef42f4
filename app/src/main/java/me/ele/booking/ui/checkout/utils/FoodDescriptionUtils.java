package me.ele.booking.ui.checkout.utils;

import java.util.ArrayList;
import java.util.List;

import me.ele.service.shopping.model.ServerCartFoodItem;

/**
 * Description lines of a cart food row: the food's own specs, attrs and ingredients first, then one
 * line per sub item. Lines may be empty; callers skip those.
 */
public class FoodDescriptionUtils {

    public static List<CharSequence> getDescriptions(ServerCartFoodItem item) {
        List<CharSequence> descriptions = new ArrayList<>();
        if (item == null) {
            return descriptions;
        }
        descriptions.add(item.getFormattedDescription());
        List<CharSequence> subItems = item.getFormattedSubItemsDescription();
        if (subItems != null) {
            descriptions.addAll(subItems);
        }
        return descriptions;
    }
}
