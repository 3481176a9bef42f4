/*
 * Fills a ModifyRateFragment's injected fields: first whatever the BaseRatingFragment injector
 * sets, then the fragment's own orderBiz from the provider. Both collaborators are fixed at
 * construction; create is a static shorthand for the constructor, and injectMembers simply
 * forwards to inject.
 */
package me.ele.order.ui.rate;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class ModifyRateFragmentMembersInjector implements MembersInjector<ModifyRateFragment> {
    private final MembersInjector<BaseRatingFragment> supertypeInjector;
    private final Provider<OrderBizApi> orderBizProvider;

    @Override
    public void injectMembers(ModifyRateFragment instance) {
        inject(instance);
    }

    public ModifyRateFragmentMembersInjector(MembersInjector<BaseRatingFragment> supertypeInjector,
                                             Provider<OrderBizApi> orderBizProvider) {
        // The asserts only fire with assertions enabled, so a null collaborator otherwise surfaces
        // on the first inject.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert orderBizProvider != null;
        this.orderBizProvider = orderBizProvider;
    }

    public void inject(ModifyRateFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class members are set first, so the subclass's own field is assigned last.
        supertypeInjector.injectMembers(instance);
        // The provider is asked again on each injection, so every fragment gets whatever it
        // returns at that moment.
        instance.orderBiz = (OrderBizApi) orderBizProvider.get();
    }

    public static MembersInjector<ModifyRateFragment> create(MembersInjector<BaseRatingFragment> supertypeInjector,
                                                             Provider<OrderBizApi> orderBizProvider) {
        return new ModifyRateFragmentMembersInjector(supertypeInjector, orderBizProvider);
    }
}
