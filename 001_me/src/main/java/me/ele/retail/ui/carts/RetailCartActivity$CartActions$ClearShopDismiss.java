/*
 * Dismiss listener for the clear-shop dialog. It clears the activity's dialogShowing flag, so that
 * removeItem can open a new confirmation afterwards.
 */
package me.ele.retail.ui.carts;

import android.content.DialogInterface;

public class RetailCartActivity$CartActions$ClearShopDismiss implements DialogInterface.OnDismissListener {
    public final RetailCartActivity$CartActions actions;

    public RetailCartActivity$CartActions$ClearShopDismiss(RetailCartActivity$CartActions actions) {
        this.actions = actions;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RetailCartActivity.setDialogShowing(this.actions.activity, false);
    }
}
