/*
 * Positive-button handler for the clear-shop dialog. It keeps the shop id captured when the dialog
 * was built, and on click asks the activity to clear that shop's cart on the server through the
 * static accessor.
 */
package me.ele.retail.ui.carts;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class RetailCartActivity$CartActions$ClearShopConfirm implements MaterialDialog.SingleButtonCallback {
    public final RetailCartActivity$CartActions actions;
    public final String shopId;

    public RetailCartActivity$CartActions$ClearShopConfirm(RetailCartActivity$CartActions actions, String shopId) {
        this.actions = actions;
        this.shopId = shopId;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        RetailCartActivity.accessClearShopCart(this.actions.activity, this.shopId);
    }
}
