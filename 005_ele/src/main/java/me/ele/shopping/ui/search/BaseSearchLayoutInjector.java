/*
 * Fills the injectable fields of a BaseSearchLayout. The ContentLoadingLayout injector runs first,
 * then the registry and the shop data service are read fresh from their providers on every
 * injection.
 */
package me.ele.shopping.ui.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.widget.ContentLoadingLayout;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

public final class BaseSearchLayoutInjector implements MembersInjector<BaseSearchLayout> {
    private final MembersInjector<ContentLoadingLayout> superInjector;
    private final Provider<ObjectUuidRegistry> shopProvider;
    private final Provider<ShopDataService> bizProvider;

    public BaseSearchLayoutInjector(MembersInjector<ContentLoadingLayout> superInjector, Provider<ObjectUuidRegistry> shopProvider, Provider<ShopDataService> bizProvider) {
        // The asserts run only when JVM assertions are enabled. Without them a null provider is
        // stored and fails later inside injectFields.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert shopProvider != null;
        this.shopProvider = shopProvider;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
    }

    @Override
    public void injectMembers(BaseSearchLayout instance) {
        injectFields(instance);
    }

    public static MembersInjector<BaseSearchLayout> create(MembersInjector<ContentLoadingLayout> superInjector, Provider<ObjectUuidRegistry> shopProvider, Provider<ShopDataService> bizProvider) {
        return new BaseSearchLayoutInjector(superInjector, shopProvider, bizProvider);
    }

    public void injectFields(BaseSearchLayout instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields go first, following the order of the class hierarchy.
        superInjector.injectMembers(instance);
        // shopApi receives the ObjectUuidRegistry and bizManager the ShopDataService, so match
        // these fields by type, not by name, when changing them.
        instance.shopApi = shopProvider.get();
        instance.bizManager = bizProvider.get();
    }
}
