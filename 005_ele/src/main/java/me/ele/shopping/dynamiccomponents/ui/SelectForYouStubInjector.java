/*
 * Fills the injectable fields of a SelectForYouStub in three steps. The delegate injector fills
 * the inherited ListStub members first. Then repository comes from the DynamicComponentsBiz
 * provider, and stubRegistry from the ObjectUuidRegistry provider. Each injectMembers call queries
 * both providers again.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.model.RestaurantListItem;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

public final class SelectForYouStubInjector implements MembersInjector<SelectForYouStub> {
    private final MembersInjector<ListStub<SelectForYouStub.SelectForYouCell, RestaurantListItem>>
            membersInjector;
    private final Provider<DynamicComponentsBiz> bizProvider;
    private final Provider<ObjectUuidRegistry> serviceProvider;

    public SelectForYouStubInjector(
            MembersInjector<ListStub<SelectForYouStub.SelectForYouCell, RestaurantListItem>> membersInjector, Provider<DynamicComponentsBiz> bizProvider, Provider<ObjectUuidRegistry> serviceProvider) {
        // These asserts only run with VM assertions enabled; without them, a null argument is
        // stored unchecked.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(SelectForYouStub instance) {
        // A null instance is rejected with NullPointerException before the delegate or either
        // provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The inherited ListStub members are injected first, then the two subclass fields.
        membersInjector.injectMembers(instance);
        instance.repository = bizProvider.get();
        instance.stubRegistry = serviceProvider.get();
    }

    /**
     * This static factory is equivalent to calling the constructor with the same three arguments.
     */
    public static MembersInjector<SelectForYouStub> create(
            MembersInjector<ListStub<SelectForYouStub.SelectForYouCell, RestaurantListItem>> membersInjector, Provider<DynamicComponentsBiz> bizProvider, Provider<ObjectUuidRegistry> serviceProvider) {
        return new SelectForYouStubInjector(membersInjector, bizProvider, serviceProvider);
    }
}
