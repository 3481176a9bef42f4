/*
 * Fills a HomeFragmentToolbar's dependencies: it first runs the supertype injector for the
 * LinearLayout part, then assigns a UserService2 from the provider to the presenter field. The
 * component builds one instance and reuses it for every injection.
 */
package me.ele.shopping.ui.home.toolbar;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;

public final class HomeFragmentToolbar_MembersInjector implements MembersInjector<HomeFragmentToolbar> {
    private final MembersInjector<LinearLayout> supertypeInjector;
    private final Provider<UserService2> serviceProvider;

    public HomeFragmentToolbar_MembersInjector(
            MembersInjector<LinearLayout> supertypeInjector,
            Provider<UserService2> serviceProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(HomeFragmentToolbar instance) {
        // A null target fails fast with a NullPointerException before either injection step runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype injection goes first, so the subclass field is set last.
        supertypeInjector.injectMembers(instance);
        instance.presenter = serviceProvider.get();
    }

    public static MembersInjector<HomeFragmentToolbar> create(
            MembersInjector<LinearLayout> supertypeInjector,
            Provider<UserService2> serviceProvider) {
        return new HomeFragmentToolbar_MembersInjector(supertypeInjector, serviceProvider);
    }
}
