/*
 * Fills the injected field of an UnOpenBottomView. It first runs the LinearLayout injector, then
 * assigns bizService from the provider. Both injectMembers and injectFields do this, and create
 * builds the injector from the two dependencies.
 */
package me.ele.shopping.ui.search.hongbao;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class UnOpenBottomView_MembersInjector implements MembersInjector<UnOpenBottomView> {
    private final MembersInjector<LinearLayout> viewInjector;
    private final Provider<ShopDataService> bizProvider;

    @Override
    public void injectMembers(UnOpenBottomView instance) {
        injectFields(instance);
    }

    /**
     * Null dependencies trip these asserts only when assertions are enabled. With assertions off,
     * they fail on first use.
     */
    public UnOpenBottomView_MembersInjector(MembersInjector<LinearLayout> linearLayoutMembersInjector, Provider<ShopDataService> provider) {
        assert linearLayoutMembersInjector != null;
        this.viewInjector = linearLayoutMembersInjector;
        assert provider != null;
        this.bizProvider = provider;
    }

    public void injectFields(UnOpenBottomView instance) {
        // Rejects a null view before the superclass injector or the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The superclass step runs first, and then the provider's get is called once per
            // injected view.
            this.viewInjector.injectMembers(instance);
            instance.bizService = (ShopDataService)this.bizProvider.get();
        }
    }

    public static MembersInjector<UnOpenBottomView> create(MembersInjector<LinearLayout> linearLayoutMembersInjector, Provider<ShopDataService> provider) {
        return new UnOpenBottomView_MembersInjector(linearLayoutMembersInjector, provider);
    }
}
