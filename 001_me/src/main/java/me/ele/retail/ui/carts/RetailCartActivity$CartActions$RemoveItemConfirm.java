/*
 * Positive-button handler for the remove-item dialog. It holds the shop id and item group captured
 * when the dialog was built. On click it starts a remote sync of that shop and hands itself to the
 * Callback, which reads these fields once the sync succeeds.
 */
package me.ele.retail.ui.carts;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.cart.RemoteCartManager;

public class RetailCartActivity$CartActions$RemoveItemConfirm implements MaterialDialog.SingleButtonCallback {
    public final RetailCartActivity$CartActions actions;
    public final RetailCartItemGroup group;
    public final String shopId;

    public RetailCartActivity$CartActions$RemoveItemConfirm(RetailCartActivity$CartActions actions, String shopId, RetailCartItemGroup group) {
        this.actions = actions;
        this.shopId = shopId;
        this.group = group;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        RemoteCartManager.getInstance().syncShop(this.shopId, new RetailCartActivity$CartActions$RemoveItemConfirm$Callback(this));
    }
}
