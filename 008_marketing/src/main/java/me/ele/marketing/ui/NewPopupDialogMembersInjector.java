/*
 * Fills a NewPopupDialog by first running the injector for its Dialog base class and then setting
 * popupHelper to an ActivityRouter2 taken from the provider. Instances come from create or from
 * the constructor, and both providers are asserted non-null.
 */
package me.ele.marketing.ui;

import android.app.Dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ActivityRouter2;

/**
 * The member injection for {@link NewPopupDialog}.
 *
 */
public final class NewPopupDialogMembersInjector implements MembersInjector<NewPopupDialog> {
    private final MembersInjector<Dialog> superInjector;
    private final Provider<ActivityRouter2> userProvider;

    public NewPopupDialogMembersInjector(MembersInjector<Dialog> superInjector,
                                         Provider<ActivityRouter2> userProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert userProvider != null;
        this.userProvider = userProvider;
    }

    @Override
    public void injectMembers(NewPopupDialog instance) {
        // A null instance fails here, before either the base-class injector or the provider is
        // touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base class is injected first so that superclass members are in place before the
        // subclass field is set.
        superInjector.injectMembers(instance);
        // The provider is asked again on every injection, so each dialog gets whatever the
        // provider returns at that moment.
        instance.popupHelper = userProvider.get();
    }

    public static MembersInjector<NewPopupDialog> create(MembersInjector<Dialog> superInjector,
                                                         Provider<ActivityRouter2> userProvider) {
        return new NewPopupDialogMembersInjector(superInjector, userProvider);
    }
}
