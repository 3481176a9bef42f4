/*
 * Singleton CartActionHandler registered with the module registry. Only resolveCode does any work,
 * reading a shop's delivery-way key from in-memory cart state; showPopup always returns false and
 * dismissPopup does nothing.
 */
package me.ele.shopping;

import android.app.Activity;

import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.service.shopping.CartActionHandler;
import me.ele.shopping.utils.CartState;
import me.ele.shopping.utils.MemoryStore;

@Singleton
@ModuleRegistration(type = CartActionHandler.class)
public final class ShoppingServiceImpl implements CartActionHandler {

    @Override
    public int resolveCode(String shopId) {
        // Returns -1 when no CartState is stored for shopId, and also when any step throws, such
        // as a failed cast or a null in the getter chain.
        try {
            CartState state = (CartState) MemoryStore.get(shopId);
            if (state != null) {
                return state.getShop().getDeliveryMode().getDeliveryWayKey();
            }
        } catch (Exception e) {
            // ignore
        }
        return -1;
    }

    @Override
    public boolean showPopup(Activity activity) {
        return false;
    }

    @Override
    public void dismissPopup(Activity activity) {
    }
}
