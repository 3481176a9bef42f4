/*
 * Populates an OrderRateActivity: the ContentLoadingActivity injector runs first, then orderId and
 * restaurantId are each taken from their own provider. The three collaborators are fixed in the
 * constructor; create is a static shorthand for it, and injectMembers forwards to inject. The two
 * ids need separate providers because both are plain Strings and the type alone cannot tell them
 * apart.
 */
package me.ele.order.ui.rate;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;

public final class OrderRateActivityMembersInjector implements MembersInjector<OrderRateActivity> {
    private final MembersInjector<ContentLoadingActivity> supertypeInjector;
    private final Provider<String> orderIdProvider;
    private final Provider<String> restaurantIdProvider;

    @Override
    public void injectMembers(OrderRateActivity instance) {
        inject(instance);
    }

    public OrderRateActivityMembersInjector(MembersInjector<ContentLoadingActivity> supertypeInjector,
                                            Provider<String> orderIdProvider,
                                            Provider<String> restaurantIdProvider) {
        // These asserts only run with Java assertions enabled, so in a normal run a null provider
        // surfaces as a NullPointerException on the first inject rather than here.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert orderIdProvider != null;
        this.orderIdProvider = orderIdProvider;
        assert restaurantIdProvider != null;
        this.restaurantIdProvider = restaurantIdProvider;
    }

    public void inject(OrderRateActivity instance) {
        // A null target is rejected before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are filled before the activity's own two fields.
        supertypeInjector.injectMembers(instance);
        // Both providers are queried anew on every inject call, so the ids reflect what they
        // return at that time.
        instance.orderId = (String) orderIdProvider.get();
        instance.restaurantId = (String) restaurantIdProvider.get();
    }

    public static MembersInjector<OrderRateActivity> create(MembersInjector<ContentLoadingActivity>
                                                                    supertypeInjector, Provider<String> orderIdProvider, Provider<String>
                                                                    restaurantIdProvider) {
        return new OrderRateActivityMembersInjector(supertypeInjector, orderIdProvider, restaurantIdProvider);
    }
}
