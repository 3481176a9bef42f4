/*
 * Injects a TablewareDialog in two stages. The BottomSheetDialog members injector runs first on
 * the same object, and then a CheckoutManager and an OrderCache are taken from their providers
 * into the dialog's fields. The parent injector and both providers are fixed at construction,
 * through create or the constructor.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.design.widget.BottomSheetDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;

public final class TablewareDialogInjector implements MembersInjector<TablewareDialog> {
    private final MembersInjector<BottomSheetDialog> bottomSheetInjector;
    private final Provider<CheckoutManager> bizProvider;
    private final Provider<OrderCache> orderCacheProvider;

    @Override
    public void injectMembers(Object o) {
        injectDialog((TablewareDialog) o);
    }

    public TablewareDialogInjector(MembersInjector<BottomSheetDialog> bottomSheetInjector, Provider<CheckoutManager> bizProvider, Provider<OrderCache> orderCacheProvider) {
        // These null checks are asserts, so they run only when assertions are enabled.
        assert bottomSheetInjector != null;
        this.bottomSheetInjector = bottomSheetInjector;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
        assert orderCacheProvider != null;
        this.orderCacheProvider = orderCacheProvider;
    }

    public void injectDialog(TablewareDialog dialog) {
        if (dialog == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent-type injection runs before the subclass fields are set, so superclass members
        // come first. If it throws, the dialog's own fields stay unset.
        this.bottomSheetInjector.injectMembers(dialog);
        dialog.checkoutService = (CheckoutManager) this.bizProvider.get();
        dialog.orderCache = (OrderCache) this.orderCacheProvider.get();
    }

    public static MembersInjector<TablewareDialog> create(MembersInjector<BottomSheetDialog> bottomSheetInjector, Provider<CheckoutManager> bizProvider, Provider<OrderCache> orderCacheProvider) {
        return new TablewareDialogInjector(bottomSheetInjector, bizProvider, orderCacheProvider);
    }
}
