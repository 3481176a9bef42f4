/*
 * Writes the rating fragment's injected fields. injectFragment first lets the base TabFragment
 * injector fill inherited members, then sets shopId, bizService and userInfo from their providers.
 * Each value is pulled at injection time. The generated rating component supplies a no-op base
 * injector and three module-backed factories.
 */
package me.ele.shopping.ui.shop.choice;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.component.TabFragment;
import me.ele.shopping.biz.ShopDataService;

public final class ChoiceShopRatingFragmentMembersInjector implements MembersInjector<ChoiceShopRatingFragment> {
    /**
     * Injector for the TabFragment superclass; it runs before this class's own fields are set.
     */
    private final MembersInjector<TabFragment> baseInjector;
    private final Provider<String> shopIdProvider;
    private final Provider<ShopDataService> bizProvider;
    private final Provider<UserService2> serviceProvider;

    public ChoiceShopRatingFragmentMembersInjector(MembersInjector<TabFragment> baseInjector, Provider<String> shopIdProvider, Provider<ShopDataService> bizProvider, Provider<UserService2> serviceProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert shopIdProvider != null;
        this.shopIdProvider = shopIdProvider;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(ChoiceShopRatingFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(ChoiceShopRatingFragment choiceShopRatingFragment) {
        // Null is rejected before anything is written, so this failure leaves no partially
        // injected fragment.
        if (choiceShopRatingFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.baseInjector.injectMembers(choiceShopRatingFragment);
        // Providers are queried in field order. Each get runs the module method again, so
        // injecting twice can assign fresh values.
        choiceShopRatingFragment.shopId = this.shopIdProvider.get();
        choiceShopRatingFragment.bizService = this.bizProvider.get();
        choiceShopRatingFragment.userInfo = this.serviceProvider.get();
    }

    public static MembersInjector<ChoiceShopRatingFragment> create(MembersInjector<TabFragment> baseInjector, Provider<String> shopIdProvider, Provider<ShopDataService> bizProvider, Provider<UserService2> serviceProvider) {
        return new ChoiceShopRatingFragmentMembersInjector(baseInjector, shopIdProvider, bizProvider, serviceProvider);
    }
}
