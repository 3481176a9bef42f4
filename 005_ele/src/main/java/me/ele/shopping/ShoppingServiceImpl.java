/*
 * Implements ShoppingService as a singleton bound to that interface, answering from shared state.
 * The delivery way comes from a CartSnapshot that ObjectRegistry holds under the cart id, while
 * setDeliveryWay writes a static override on ShopRoute. The shop checks compare the activity
 * against ShopActivity by class or by resolved simple name.
 */
package me.ele.shopping;

import android.app.Activity;

import javax.inject.Singleton;

import me.ele.BindsTo;
import me.ele.ShoppingService;
import me.ele.mapper.ActivityNameResolver;
import me.ele.shopping.route.ShopRoute;
import me.ele.shopping.ui.shop.classic.ShopActivity;
import me.ele.shopping.ui.shop.share.ShareActivity;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

@Singleton
@BindsTo(ShoppingService.class)
public final class ShoppingServiceImpl implements ShoppingService {

    @Override
    public int getDeliveryWay(String cartId) {
        CartSnapshot cartSnapshot = (CartSnapshot) ObjectRegistry.get(cartId);
        // Returns -1 when ObjectRegistry has no snapshot under cartId; otherwise the key is read
        // from the snapshot's shop delivery mode.
        return null != cartSnapshot ? cartSnapshot.getShop().getDeliveryMode().getDeliveryWayKey() : -1;
    }

    @Override
    public void setDeliveryWay(int way) {
        ShopRoute.typeOverride = way;
    }

    @Override
    public boolean isShopActivity(Activity activity) {
        return ShopActivity.class.getSimpleName().equals(ActivityNameResolver.resolve(activity));
    }

    @Override
    public void shareShop(Activity activity) {
        if (activity instanceof ShopActivity) {
            ShareActivity.start4(activity, ((ShopActivity) activity).getRestaurantId());
        }
    }

}
