/*
 * Converts checkout food entries into shopping-cart builders or booking cart items by copying id,
 * SKU, quantity, specs and attrs one entry at a time. Each method returns a newly built list,
 * skips null entries, and returns an empty list when CollectionUtils reports the input empty.
 */
package me.ele.booking;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.base.utils.LongParser;

public class CartItemConverter {

    public static List<me.ele.service.shopping.model.CartFoodBuilder> toShoppingItems(List<me.ele.service.booking.model.CheckoutFood> foods) {
        List<me.ele.service.shopping.model.CartFoodBuilder> result = new LinkedList<>();
        if (!CollectionUtils.isEmpty(foods)) {
            for (me.ele.service.booking.model.CheckoutFood f : foods) {
                if (f != null) {
                    // The food id is parsed to a long by LongParser before the builder is created.
                    result.add(new me.ele.service.shopping.model.CartFoodBuilder(LongParser.parseLong(f.getFoodId()), f.getSkuID(), f.getQuantity(), f.getSpecs(), f.getAttrs()));
                }
            }
        }
        return result;
    }

    public static List<me.ele.service.booking.model.CartFoodItem> toBookingItems(List<me.ele.service.booking.model.CheckoutFood> foods) {
        List<me.ele.service.booking.model.CartFoodItem> result = new LinkedList<>();
        if (!CollectionUtils.isEmpty(foods)) {
            for (me.ele.service.booking.model.CheckoutFood f : foods) {
                if (f != null) {
                    // This is the same field mapping as toShoppingItems, but it produces booking
                    // CartFoodItem objects.
                    result.add(new me.ele.service.booking.model.CartFoodItem(LongParser.parseLong(f.getFoodId()), f.getSkuID(), f.getQuantity(), f.getSpecs(), f.getAttrs()));
                }
            }
        }
        return result;
    }

    /**
     * All items go into a single group, so the outer list never holds more than one inner list.
     */
    public static List<List<me.ele.service.shopping.model.CartFoodBuilder>> toShoppingItemGroups(List<me.ele.service.booking.model.CartFoodItem> foods) {
        List<List<me.ele.service.shopping.model.CartFoodBuilder>> result = new ArrayList<>();
        List<me.ele.service.shopping.model.CartFoodBuilder> group = new LinkedList<>();
        if (!CollectionUtils.isEmpty(foods)) {
            for (me.ele.service.booking.model.CartFoodItem f : foods) {
                if (f != null) {
                    group.add(new me.ele.service.shopping.model.CartFoodBuilder(f.getId(), f.getSkuId(), f.getQuantity(), f.getSpecs(), f.getAttrs()));
                }
            }
            // The group is added even when every entry was null, giving one empty group, while
            // empty input gives no group at all.
            result.add(group);
        }
        return result;
    }
}
