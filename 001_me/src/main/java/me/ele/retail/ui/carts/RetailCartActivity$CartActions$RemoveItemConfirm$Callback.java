/*
 * Runs once the shop's cart has synced after an item removal was confirmed. If the local cart for
 * the shop still holds foods, it drops the removed item's row from the list and fetches the carts
 * again without clearing foods. If the cart is now empty, it clears the whole shop instead.
 */
package me.ele.retail.ui.carts;

import java.util.Arrays;

import me.ele.cart.LocalCartManager;
import me.ele.cart.model.ShopCart;
import me.ele.retail.ui.carts.vhmodel.ShopViewHolder;
import me.ele.service.cart.CartResultCallbackAdapter;

public class RetailCartActivity$CartActions$RemoveItemConfirm$Callback extends CartResultCallbackAdapter {
    public final RetailCartActivity$CartActions$RemoveItemConfirm confirm;

    public RetailCartActivity$CartActions$RemoveItemConfirm$Callback(RetailCartActivity$CartActions$RemoveItemConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        ShopCart cart = LocalCartManager.getInstance().getCart(this.confirm.shopId);
        if (cart.getFoods().size() != 0) {
            if (RetailCartActivity.accessFindShopViewModel(this.confirm.actions.activity, this.confirm.shopId) != null) {
                ShopViewHolder shopViewModel = RetailCartActivity.accessFindShopViewModel(this.confirm.actions.activity, this.confirm.shopId);
                // The row index is the shop row's position, plus one, plus the item's position
                // within that shop. For example, a shop row at 4 and an item at position 2 removes
                // row 7.
                RetailCartActivity.getCartItems(this.confirm.actions.activity).remove(RetailCartActivity.getCartItems(this.confirm.actions.activity).indexOf(shopViewModel) + 1 + shopViewModel.indexOfFood(this.confirm.group.getFoodId(), this.confirm.group.getSkuId()));
            }
            RetailCartActivity.accessFetchCarts(this.confirm.actions.activity, Arrays.asList(new ShopCart[]{cart}), false);
            return;
        }
        RetailCartActivity.accessClearShopCart(this.confirm.actions.activity, this.confirm.shopId);
    }
}
