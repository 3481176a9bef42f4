/*
 * Implements the cart controller by forwarding every call to ShopCartQuantityManager, which keeps
 * the per-shop quantities. clear and setCount reload counts through CartQuantityManager and, when
 * that succeeds, pass the returned carts to updateCarts along with a source value: 0 for clear,
 * the caller's argument for setCount. Failures are ignored. Single-shop updates build a CartParams
 * from the shop id and total quantity and hand it to updateCart. getCount and findItem read
 * straight from the manager's map.
 */
package me.ele.alsccarts.quantity;

import java.util.HashMap;

import javax.inject.Inject;

import me.ele.alsccarts.CartDataCache;
import me.ele.base.utils.AbTestHelper;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.account.AccountFacade;
import me.ele.service.cart.control.CartController;
import me.ele.service.cart.model.CartParams;

@ModuleRegistration(type = CartController.class)
public class CartQuantityServiceImpl implements CartController {
    @Inject
    protected AccountFacade accountService;

    @Override
    public void clear() {
        CartQuantityManager.getInstance().loadCartCount(new CartQuantityManager.CartCountCallback() {
            @Override
            public void onSuccess(CartParams[] cartParams) {
                // The 0 is not a shop count: updateCarts stores it as the CartLine quantity and as
                // the broadcast's fromType.
                ShopCartQuantityManager.getInstance().updateCarts(cartParams, 0);
            }

            @Override
            public void onFailure() {
            }
        });
        // 开关打开时预加载购物车数据
        if (AbTestHelper.isTargetValueNew("updateCartsCache", "enable", "1", "1")) {
            // Runs right after the reload is requested and does not wait for its callback.
            CartDataCache.getInstance().preFetch();
        }
    }

    @Override
    public void setCount(final int quantity) {
        CartQuantityManager.getInstance().loadCartCount(new CartQuantityManager.CartCountCallback() {
            @Override
            public void onSuccess(CartParams[] cartParams) {
                // quantity is forwarded as that same source value, so it never overwrites the
                // per-shop counts the server returned.
                ShopCartQuantityManager.getInstance().updateCarts(cartParams, quantity);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public int getCount() {
        return ShopCartQuantityManager.getInstance().getTotalQuantity();
    }

    @Override
    public void refresh() {
        ShopCartQuantityManager.getInstance().resetCarts();
    }

    @Override
    public void setLimit(int quantity) {
        // Every shop is zeroed and the map is emptied; the argument only becomes the fromType of
        // the resulting events.
        ShopCartQuantityManager.getInstance().clearCarts(quantity);
    }

    @Override
    public void updateItem(String shopId, int quantity) {
        updateItemQuantity(shopId, quantity, 0);
    }

    @Override
    public void updateItemQuantity(String shopId, int quantity, int orderSource) {
        CartParams cartParams = new CartParams();
        cartParams.setShopId(shopId);
        cartParams.setTotalQuantity(quantity);

        // If the shop already has this quantity, updateCart posts no event and sends no broadcast.
        ShopCartQuantityManager.getInstance().updateCart(cartParams, orderSource);
    }

    @Override
    public void updateItemWithExtras(String shopId, int quantity, HashMap<String, Object> extras) {
        CartParams cartParams = new CartParams();
        cartParams.setShopId(shopId);
        cartParams.setTotalQuantity(quantity);
        // These extras end up on the posted CartLine through setExtras.
        cartParams.setCartChangeParams(extras);

        ShopCartQuantityManager.getInstance().updateCart(cartParams, 0);
    }

    @Override
    public CartParams findItem(String shopId) {
        // Never null: an unknown shop id adds an empty entry to the manager's map.
        return ShopCartQuantityManager.getInstance().getCart(shopId);
    }
}
