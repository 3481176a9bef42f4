/*
 * Injects an InvoiceView. The parent CheckoutBaseView injector runs first, then invoiceService is
 * set from the UserService provider, so inherited fields are filled before the subclass field.
 */
package me.ele.booking.ui.checkout.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.ui.checkout.CheckoutBaseView;

public final class InvoiceView_MembersInjector implements MembersInjector<InvoiceView> {
    private final MembersInjector<CheckoutBaseView> parentInjector;
    private final Provider<UserService> serviceProvider;

    public InvoiceView_MembersInjector(MembersInjector<CheckoutBaseView> parentInjector, Provider<UserService> serviceProvider) {
        // These asserts check only when Java assertions are enabled. Otherwise null arguments are
        // stored as they are.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(InvoiceView instance) {
        injectInvoiceView(instance);
    }

    public void injectInvoiceView(InvoiceView instance) {
        // A null view fails fast with NullPointerException, before the parent injector or the
        // provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentInjector.injectMembers(instance);
        instance.invoiceService = serviceProvider.get();
    }

    public static MembersInjector<InvoiceView> create(MembersInjector<CheckoutBaseView> parentInjector, Provider<UserService> serviceProvider) {
        return new InvoiceView_MembersInjector(parentInjector, serviceProvider);
    }
}
