/*
 * Handles a successful remote clear of one shop. It clears the dialog flag, resets the local cart
 * manager and removes the shop's rows from the list. Then it refreshes the footer state and
 * notifies the adapter.
 */
package me.ele.retail.ui.carts;

import me.ele.cart.LocalCartManager;
import me.ele.retail.ui.carts.vhmodel.ShopViewHolder;
import me.ele.service.cart.CartResultCallbackAdapter;

public class RetailCartActivity$ClearShopCallback extends CartResultCallbackAdapter {
    public final RetailCartActivity activity;
    public final String shopId;

    public RetailCartActivity$ClearShopCallback(RetailCartActivity activity, String shopId) {
        this.activity = activity;
        this.shopId = shopId;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        RetailCartActivity.setDialogShowing(this.activity, false);
        LocalCartManager.getInstance().reset();
        ShopViewHolder shopViewModel = RetailCartActivity.accessFindShopViewModel(this.activity, this.shopId);
        // If the shop has no row in the list, nothing is removed and the adapter is not notified.
        if (shopViewModel != null) {
            int index = RetailCartActivity.getCartItems(this.activity).indexOf(shopViewModel);
            // Remove the shop row, its item rows and its footer row.
            for (int i = index; i < index + shopViewModel.updatePackageFee().size() + 2; i++) {
                // Each pass removes at the same index, so the following row shifts into place. For
                // example, a shop at 3 with 2 items loses rows 3 through 6.
                RetailCartActivity.getCartItems(this.activity).remove(index);
            }
            RetailCartActivity.accessRefreshFooterState(this.activity);
            RetailCartActivity.getCartAdapter(this.activity).notifyDataSetChanged();
        }
    }
}
