/*
 * Implements the cart service as a thin layer over the shared shop quantity store. clear and
 * removeAt re-query the cart's per-shop quantities and push the result into the store. reload,
 * selectItem, setQuantity and getItem act on the store directly. The int passed along (0, position
 * or fromType) becomes the position tag on the change events and broadcasts the store emits.
 */
package me.ele.alsccarts.quantity;

import javax.inject.Inject;

import me.ele.j.reflect.ImplementsModule;
import me.ele.service.account.AccountFacade;
import me.ele.service.cart.model.ShopQtySummary;
import me.ele.service.page.CartService;

@ImplementsModule(implementation = CartService.class)
public class QuantityServiceImpl implements CartService {

    @Inject
    protected AccountFacade accountService;



    @Override
    public void clear() {
        CartQuantityManager.getInstance().queryCartQuantity(new CartQuantityManager.QuantityCallback() {
            @Override
            public void onSuccess(ShopQtySummary[] i) {
                // Reconciles against the fresh query with tag 0, so shops held at a nonzero count
                // but absent or zero in the result are zeroed first.
                ShopQuantityStore.getInstance().updateQuantities(i, 0);
            }

            @Override
            public void onFailure() {

            }
        });

    }

    @Override
    public void removeAt(final int position) {
        //重新查询cart数量
        CartQuantityManager.getInstance().queryCartQuantity(new CartQuantityManager.QuantityCallback() {
            @Override
            public void onSuccess(ShopQtySummary[] i) {

                // The caller's position serves as the fromType tag on the resulting events and
                // broadcast.
                ShopQuantityStore.getInstance().updateQuantities(i, position);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void reload() {
        ShopQuantityStore.getInstance().resetAll();
    }

    @Override
    public void selectItem(int fromType) {
        ShopQuantityStore.getInstance().clearAll(fromType);
    }

    @Override
    public void setQuantity(String shopId, int quantity) {
        setQuantityWithLimit(shopId, quantity, 0);
    }

    @Override
    public void setQuantityWithLimit(String shopId, int quantity, int position) {
        ShopQtySummary summary = new ShopQtySummary();
        summary.setShopId(shopId);
        summary.setTotalQuantity(quantity);
        // A count equal to the stored one produces no event or broadcast.
        ShopQuantityStore.getInstance().updateQuantity(summary,position);
    }

    @Override
    public ShopQtySummary getItem(String shopId) {
        // Returns the store's live entry and adds an empty one for an unknown shop, so edits to it
        // change the store without events.
        return ShopQuantityStore.getInstance().getOrCreateShop(shopId);
    }


}
