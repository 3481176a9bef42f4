/*
 * Fills PayPresenter's two injected fields from the providers it was created with.
 */
package me.ele.booking.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.api.TransactionApi;

public final class PayPresenterMembersInjector implements MembersInjector<PayPresenter> {

    private final Provider<TransactionApi> bookingApiProvider;
    private final Provider<UserService> serviceProvider;

    @Override
    public void injectMembers(PayPresenter instance) {
        injectFields(instance);
    }

    public PayPresenterMembersInjector(Provider<TransactionApi> bookingApiProvider, Provider<UserService>
            serviceProvider) {
        assert bookingApiProvider != null;
        this.bookingApiProvider = bookingApiProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Rejects a null target before touching it. The TransactionApi provider is stored as is, so
     * each later get() in the presenter builds through it, while the UserService is resolved once
     * here and kept as a fixed instance.
     */
    public void injectFields(PayPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.bookingApiProvider = bookingApiProvider;
        instance.orderService = serviceProvider.get();
    }

    public static MembersInjector<PayPresenter> create(Provider<TransactionApi> bookingApiProvider, Provider<UserService> serviceProvider) {
        return new PayPresenterMembersInjector(bookingApiProvider, serviceProvider);
    }
}
