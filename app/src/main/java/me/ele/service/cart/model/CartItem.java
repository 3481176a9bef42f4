package me.ele.service.cart.model;

import java.util.List;

import me.ele.service.shopping.model.ServerCartExtras;
import me.ele.service.shopping.model.TagCO;

/**
 * Read-only view of a cart line. It extends SpecFoodItem, so implementers must also provide that
 * interface's members.
 */
public interface CartItem extends SpecFoodItem {

    boolean isFlashSell();

    TagCO getDiscountTag();

    String getRestaurantScheme();

    double getTotalOriginalPrice();

    double getTotalDiscountPrice();

    String getGroupId();

    int getFoodType();

    String getImageHash();

    List<ServerCartExtras.Extra> getActivities();
}
