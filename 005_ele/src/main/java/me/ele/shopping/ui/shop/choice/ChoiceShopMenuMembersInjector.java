/*
 * Injects a ChoiceShopMenuFragment by first delegating to the TabFragment injector for inherited
 * members and then setting shopId from the String provider and shopBiz from the ShopDataService
 * provider. Both providers are fixed at construction and queried again on every injection.
 */
package me.ele.shopping.ui.shop.choice;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.TabFragment;
import me.ele.shopping.biz.ShopDataService;

public final class ChoiceShopMenuMembersInjector implements
        MembersInjector<ChoiceShopMenuFragment> {
    private final MembersInjector<TabFragment> baseInjector;
    private final Provider<String> stringProvider;
    private final Provider<ShopDataService> bizProvider;

    public ChoiceShopMenuMembersInjector(
            MembersInjector<TabFragment> baseInjector,
            Provider<String> stringProvider,
            Provider<ShopDataService> bizProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert stringProvider != null;
        this.stringProvider = stringProvider;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
    }

    public static MembersInjector<ChoiceShopMenuFragment> create(
            MembersInjector<TabFragment> baseInjector,
            Provider<String> stringProvider,
            Provider<ShopDataService> bizProvider) {
        return new ChoiceShopMenuMembersInjector(baseInjector, stringProvider, bizProvider);
    }

    @Override
    public void injectMembers(ChoiceShopMenuFragment instance) {
        // A null fragment fails at once with a described NullPointerException, before any
        // injection runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.injectMembers(instance);
        // Values are read from the providers at this moment, so a repeated injectMembers call
        // replaces both fields.
        instance.shopId = stringProvider.get();
        instance.shopBiz = bizProvider.get();
    }
}
