/*
 * Fills the injectable fields of a HotSalesListStub in three steps. First the delegate injector
 * fills the inherited ListStub members. Then repository is set from the DynamicComponentsBiz
 * provider, and stubRegistry from the ObjectUuidRegistry provider. Both providers are queried on
 * every injectMembers call.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.model.RestaurantListItem;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

public final class HotSalesListStubInjector implements MembersInjector<HotSalesListStub> {
    private final MembersInjector<ListStub<HotSalesListStub.HotSalesCell, RestaurantListItem>>
            membersInjector;
    private final Provider<DynamicComponentsBiz> bizProvider;
    private final Provider<ObjectUuidRegistry> serviceProvider;

    public HotSalesListStubInjector(
            MembersInjector<ListStub<HotSalesListStub.HotSalesCell, RestaurantListItem>> membersInjector, Provider<DynamicComponentsBiz> bizProvider, Provider<ObjectUuidRegistry> serviceProvider) {
        // These asserts only run when the VM has assertions enabled; otherwise a null argument is
        // stored unchecked.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(HotSalesListStub instance) {
        // A null instance fails with NullPointerException before the delegate or either provider
        // is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The ListStub members are injected before the subclass's own two fields are assigned.
        membersInjector.injectMembers(instance);
        instance.repository = bizProvider.get();
        instance.stubRegistry = serviceProvider.get();
    }

    /**
     * This static factory gives the same result as calling the constructor with the same
     * arguments.
     */
    public static MembersInjector<HotSalesListStub> create(
            MembersInjector<ListStub<HotSalesListStub.HotSalesCell, RestaurantListItem>> membersInjector, Provider<DynamicComponentsBiz> bizProvider, Provider<ObjectUuidRegistry> serviceProvider) {
        return new HotSalesListStubInjector(membersInjector, bizProvider, serviceProvider);
    }
}
