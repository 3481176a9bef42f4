/*
 * Restores a shared ("pindan") cart saved between sessions and reopens its page, and exposes the
 * current cart's signature, id and shop through the CartConfig interface. restoreCart reads a
 * saved cart id and signature from Hawk storage, asks PindanBiz to restore that cart, and on
 * success moves the returned cart into the shared PindanManager and CartService before launching
 * PindanActivity. The getters and clearCart only delegate to the same injected PindanManager.
 */
package me.ele.booking.ui.pindan;

import android.content.Intent;

import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.BindsTo;
import me.ele.Callback2;
import me.ele.CartConfig;
import me.ele.CartService;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.biz.PindanBiz;
import me.ele.service.shopping.model.ServerCart;

@Singleton
@BindsTo(CartConfig.class)
public class PindanCartRestorer implements CartConfig {

    @Inject
    protected PindanManager pindanCart;
    @Inject
    protected PindanBiz bizService;
    @Inject
    protected CartService cartStore;

    public String getSig() {
        return pindanCart.getSig();
    }

    public String getCartId() {
        return pindanCart.getCartId();
    }

    public String getShopId() {
        return pindanCart.getShopId2();
    }

    @Override
    public boolean isCurrentShop(String shopId) {
        return pindanCart.isCurrentShop(shopId);
    }

    /**
     * Does nothing unless both a saved cart id and a saved signature are non-empty.
     */
    @Override
    public void restoreCart() {
        String cartId = Hawk.get("pindan_cart_id", "");
        String cartSig = Hawk.get("pindan_sig", "");
        if (StringUtils2.isNotEmpty(cartId) && StringUtils2.isNotEmpty(cartSig)) {
            // The shop id passed here comes from the PindanManager's current state, not from
            // storage.
            bizService.restore(getShopId(), cartId, cartSig, new Callback2<ServerCart>() {
                @Override
                protected void onSuccess(ServerCart data) {
                    // Skips the restore when PindanActivity is already in front, so a second copy
                    // of the page is not stacked on top.
                    if (ActivityTracker.getInstance().getCurrentActivity() instanceof PindanActivity) {
                        return;
                    }
                    // Reopens the pindan page for a saved cart that is still being shared
                    if (!pindanCart.isCurrentShop(pindanCart.getShopId2()) && data != null && data.isPindaning()) {
                        String shopId = data.getShopId();
                        // CartService's selected shop, the cart contents and the pindan flag are
                        // all set before the activity starts, so the page opens with restored
                        // state.
                        cartStore.selectShop(shopId);
                        pindanCart.setCart(data);
                        pindanCart.setPindanOn(true);
                        Intent intent = new Intent(BaseApplication.get(), PindanActivity.class);
                        // The intent is started from the application context, which is not an
                        // Activity, so Android requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Lets PindanActivity tell a restore launch apart from a normal one.
                        intent.putExtra("from_restore", true);
                        BaseApplication.get().startActivity(intent);
                    }
                }
            });
        }
    }

    public void clearCart() {
        pindanCart.reset();
    }

}
