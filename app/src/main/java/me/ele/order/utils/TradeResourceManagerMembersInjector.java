/*
 * Dagger members injector for TradeResourceManager: it holds one provider per injected field and,
 * on each injectMembers call, asks each provider for a value and writes it into the manager's
 * addressService and orderService fields.
 */
package me.ele.order.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.address.AddressManager;

public final class TradeResourceManagerMembersInjector implements MembersInjector<TradeResourceManager> {
    /**
     * True when assertions are disabled, so the constructor rejects null providers only when
     * assertions are enabled.
     */
    private static final boolean $assertionsOff = !TradeResourceManagerMembersInjector.class.desiredAssertionStatus();
    private final Provider<AddressManager> addressServiceProvider;
    private final Provider<OrderApi> orderServiceProvider;

    public TradeResourceManagerMembersInjector(Provider<AddressManager> addressServiceProvider, Provider<OrderApi> orderServiceProvider) {
        if (!$assertionsOff && addressServiceProvider == null) {
            throw new AssertionError();
        } else {
            this.addressServiceProvider = addressServiceProvider;
            if (!$assertionsOff && orderServiceProvider == null) {
                throw new AssertionError();
            } else {
                this.orderServiceProvider = orderServiceProvider;
            }
        }
    }

    public void injectMembers(TradeResourceManager instance) {
        // A null target fails at once with a clear message rather than during the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.addressService = this.addressServiceProvider.get();
            instance.orderService = this.orderServiceProvider.get();
        }
    }

    public static MembersInjector<TradeResourceManager> create(Provider<AddressManager> addressServiceProvider, Provider<OrderApi> orderServiceProvider) {
        return new TradeResourceManagerMembersInjector(addressServiceProvider, orderServiceProvider);
    }
}
