/*
 * Dagger members injector for ShopFeedbackSection. It first runs the RecyclerVHSection injector on
 * the instance so inherited fields are filled, then sets utils from the ObjectIdTracker provider.
 * injectMembers hands off to injectUtils, which throws NullPointerException for a null instance
 * before either dependency is used.
 */
package me.ele.newretail.gate.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.newretail.utils.ObjectIdTracker;

public final class ShopFeedbackSectionMembersInjector
        implements MembersInjector<ShopFeedbackSection> {

    private final MembersInjector<RecyclerVHSection> superInjector;

    private final Provider<ObjectIdTracker> utilsProvider;

    public ShopFeedbackSectionMembersInjector(MembersInjector<RecyclerVHSection> superInjector, Provider<ObjectIdTracker> utilsProvider) {
        // These asserts take effect only when assertions are enabled; otherwise a null dependency
        // fails at the first injection instead.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert utilsProvider != null;
        this.utilsProvider = utilsProvider;
    }

    @Override
    public void injectMembers(ShopFeedbackSection instance) {
        injectUtils(instance);
    }

    public void injectUtils(ShopFeedbackSection instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass fields are injected before utils, so inherited state is in place when
        // utils is assigned.
        superInjector.injectMembers(instance);
        instance.utils = utilsProvider.get();
    }

    public static MembersInjector<ShopFeedbackSection> create(MembersInjector<RecyclerVHSection> superInjector, Provider<ObjectIdTracker> utilsProvider) {
        return new ShopFeedbackSectionMembersInjector(superInjector, utilsProvider);
    }
}
