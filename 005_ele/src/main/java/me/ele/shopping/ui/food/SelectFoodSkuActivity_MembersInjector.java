/*
 * Fills the injected fields of a SelectFoodSkuActivity. BaseActivity's injector runs first, then
 * cartService is set from the CartService provider. The constructor asserts both collaborators are
 * non-null when assertions are on, and create is a static shorthand for it.
 */
package me.ele.shopping.ui.food;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.base.ui.BaseActivity;

public final class SelectFoodSkuActivity_MembersInjector implements MembersInjector<SelectFoodSkuActivity> {
    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<CartService> sessionProvider;

    public SelectFoodSkuActivity_MembersInjector(MembersInjector<BaseActivity> baseInjector, Provider<CartService> sessionProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public void injectMembers(SelectFoodSkuActivity instance) {
        injectActivity(instance);
    }

    /**
     * A null instance fails fast with NullPointerException. The provider is consulted once per
     * injection, so the activity holds whatever CartService it returned at that moment.
     */
    public void injectActivity(SelectFoodSkuActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.injectMembers(instance);
        instance.cartService = (CartService) sessionProvider.get();
    }

    public static MembersInjector<SelectFoodSkuActivity> create(MembersInjector<BaseActivity> baseInjector, Provider<CartService> sessionProvider) {
        return new SelectFoodSkuActivity_MembersInjector(baseInjector, sessionProvider);
    }

}
