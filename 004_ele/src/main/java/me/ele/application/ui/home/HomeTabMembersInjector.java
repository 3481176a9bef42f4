/*
 * Injects a HomeTab in two steps: it first runs the FrameLayout injector for the base-class
 * members, then stores the BadgeManager from the provider in badgeManager. The provider is asked
 * again on every injection, so any caching happens in the provider.
 */
package me.ele.application.ui.home;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.BadgeManager;

public final class HomeTabMembersInjector implements MembersInjector<HomeTab> {
    private final MembersInjector<FrameLayout> frameLayoutMembersInjector;
    private final Provider<BadgeManager> baseProvider;

    @Override
    public void injectMembers(HomeTab instance) {
        injectHomeTab(instance);
    }

    public HomeTabMembersInjector(MembersInjector<FrameLayout> frameLayoutMembersInjector, Provider<BadgeManager> baseProvider) {
        assert frameLayoutMembersInjector != null;
        this.frameLayoutMembersInjector = frameLayoutMembersInjector;
        assert baseProvider != null;
        this.baseProvider = baseProvider;
    }

    public void injectHomeTab(HomeTab instance) {
        // A null HomeTab throws before either step runs, so nothing is injected partially.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.frameLayoutMembersInjector.injectMembers(instance);
            instance.badgeManager = this.baseProvider.get();
        }
    }

    public static MembersInjector<HomeTab> create(MembersInjector<FrameLayout> frameLayoutMembersInjector, Provider<BadgeManager> baseProvider) {
        return new HomeTabMembersInjector(frameLayoutMembersInjector, baseProvider);
    }
}
