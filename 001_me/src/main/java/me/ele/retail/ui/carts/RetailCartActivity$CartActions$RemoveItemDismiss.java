/*
 * Dismiss listener for the remove-item dialog. It clears the activity's dialogShowing flag, so
 * that later remove requests are no longer ignored.
 */
package me.ele.retail.ui.carts;

import android.content.DialogInterface;

public class RetailCartActivity$CartActions$RemoveItemDismiss implements DialogInterface.OnDismissListener {
    public final RetailCartActivity$CartActions actions;

    public RetailCartActivity$CartActions$RemoveItemDismiss(RetailCartActivity$CartActions actions) {
        this.actions = actions;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RetailCartActivity.setDialogShowing(this.actions.activity, false);
    }
}
