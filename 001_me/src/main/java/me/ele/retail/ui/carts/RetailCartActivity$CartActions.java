/*
 * Handles delete requests from shop and item rows by opening confirmation dialogs. The button and
 * dismiss handlers are separate classes that all share this object to reach the activity. Opening
 * a dialog sets the activity's dialogShowing flag, and each dismiss handler clears it again.
 */
package me.ele.retail.ui.carts;

import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.TrackUtils2;
import me.ele.retail.ui.carts.vhmodel.CartViewHolder;

public class RetailCartActivity$CartActions implements CartViewHolder.CartActionListener {
    public final RetailCartActivity activity;

    public RetailCartActivity$CartActions(RetailCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clearShop(final String shopId) {
        // Unlike removeItem, this method does not check dialogShowing first. It sets the flag and
        // opens the dialog every time it is called.
        RetailCartActivity.setDialogShowing(this.activity, true);
        new StableAlertDialogBuilder(this.activity).title("删除商家").content("确认删除该商家的所有商品?").negativeText("取消").positiveText("删除").dismissListener(new RetailCartActivity$CartActions$ClearShopDismiss(this)).onNegative(new RetailCartActivity$CartActions$ClearShopCancel(this)).onPositive(new RetailCartActivity$CartActions$ClearShopConfirm(this, shopId)).show();
        TrackUtils2.trackEvent(this.activity, 100312);
    }

    @Override
    public void removeItem(String shopId, RetailCartItemGroup group) {
        // A remove request that arrives while a confirmation dialog is flagged as showing is
        // ignored, so remove dialogs do not stack.
        if (!RetailCartActivity.isDialogShowing(this.activity)) {
            RetailCartActivity.setDialogShowing(this.activity, true);
            new StableAlertDialogBuilder(this.activity).title("删除商品").content("确认删除该商品?").negativeText("取消").positiveText("删除").dismissListener(new RetailCartActivity$CartActions$RemoveItemDismiss(this)).onNegative(new RetailCartActivity$CartActions$RemoveItemCancel(this)).onPositive(new RetailCartActivity$CartActions$RemoveItemConfirm(this, shopId, group)).show();
        }
    }
}
