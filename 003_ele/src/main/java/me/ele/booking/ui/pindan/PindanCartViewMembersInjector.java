/*
 * Fills a PindanCartView's cartManager and mUserService from two providers, after first running
 * the LinearLayout supertype injector. Each injectMembers call asks each provider once, in a fixed
 * order: superclass fields first, then the manager, then the user service.
 */
package me.ele.booking.ui.pindan;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;

public final class PindanCartViewMembersInjector implements MembersInjector<PindanCartView> {
    private final MembersInjector<LinearLayout> supertypeInjector;
    private final Provider<PindanManager> managerProvider;

    private final Provider<UserService> userServiceProvider;

    /**
     * The asserts act only when assertions are enabled. Without them, a null provider surfaces as
     * a NullPointerException on the first injectMembers call.
     */
    public PindanCartViewMembersInjector(MembersInjector<LinearLayout> supertypeInjector, Provider<PindanManager> managerProvider, Provider<UserService> userServiceProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert managerProvider != null;
        this.managerProvider = managerProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(PindanCartView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields are set before the view's own fields, so if the supertype injector
        // throws, both own fields are left untouched.
        this.supertypeInjector.injectMembers(instance);
        instance.cartManager = (PindanManager) this.managerProvider.get();
        instance.mUserService = (UserService) this.userServiceProvider.get();
    }

    public static MembersInjector<PindanCartView> create(MembersInjector<LinearLayout> supertypeInjector, Provider<PindanManager> managerProvider, Provider<UserService> userServiceProvider) {
        return new PindanCartViewMembersInjector(supertypeInjector, managerProvider, userServiceProvider);
    }
}
