/*
 * Negative-button handler for the clear-shop confirmation dialog. It only dismisses the dialog,
 * which fires the dialog's dismiss listener and so resets the activity's dialog flag.
 */
package me.ele.retail.ui.carts;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class RetailCartActivity$CartActions$ClearShopCancel implements MaterialDialog.SingleButtonCallback {
    public final RetailCartActivity$CartActions actions;

    public RetailCartActivity$CartActions$ClearShopCancel(RetailCartActivity$CartActions actions) {
        this.actions = actions;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
    }
}
