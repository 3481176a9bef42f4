/*
 * Dagger members injector for MerchantContactDialog. It first lets the Dialog superclass injector
 * fill inherited members, then assigns orderService from its provider. injectMembers casts its
 * argument, so passing any other type throws ClassCastException.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class MerchantContactDialog_MembersInjector implements MembersInjector {
    private final MembersInjector<Dialog> delegate;
    private final Provider<OrderApi> orderServiceProvider;

    @Override // dagger.MembersInjector
    public void injectMembers(Object obj) {
        injectDialog((MerchantContactDialog) obj);
    }

    public MerchantContactDialog_MembersInjector(MembersInjector<Dialog> membersInjector, Provider<OrderApi> provider) {
        assert membersInjector != null;
        this.delegate = membersInjector;
        assert provider != null;
        this.orderServiceProvider = provider;
    }

    /**
     * Superclass members are injected before the dialog's own field. A null instance is rejected
     * with a NullPointerException rather than skipped.
     */
    public void injectDialog(MerchantContactDialog instance) {
        if (instance != null) {
            this.delegate.injectMembers(instance);
            instance.orderService = this.orderServiceProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<MerchantContactDialog> create(MembersInjector<Dialog> membersInjector, Provider<OrderApi> provider) {
        return new MerchantContactDialog_MembersInjector(membersInjector, provider);
    }
}
