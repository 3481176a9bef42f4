package me.ele.service.cart;

import android.content.Context;

import java.util.List;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.shopping.model.ServerCartFoodItem;

/**
 * The carts kept on the device, one per shop id. A checkout that switches delivery type sets the
 * shop's business type and then refreshes the shop's cart; the other names callers use for those
 * two steps are the defaults below.
 */
@Singleton
@ModuleMarker
public interface LocalCartService {

    void setBusinessType(String shopId, int businessType);

    /**
     * Tells the shop's cart views to reload.
     */
    void refreshCart(String shopId);

    /**
     * Brings the shop's local cart in line with the server cart that cartKey names.
     */
    void updateCart(Context context, String shopId, String cartKey);

    List<ServerCartFoodItem> getFoods(String shopId);

    default void updateSelectedBusinessType(String shopId, int businessType) {
        setBusinessType(shopId, businessType);
    }

    default void markNeedRefresh(String shopId, int businessType) {
        setBusinessType(shopId, businessType);
    }

    default void removeCart(String shopId, int businessType) {
        setBusinessType(shopId, businessType);
    }

    default void resetRestaurant(String shopId) {
        refreshCart(shopId);
    }

    default void notifyCartChanged(String shopId) {
        refreshCart(shopId);
    }
}
