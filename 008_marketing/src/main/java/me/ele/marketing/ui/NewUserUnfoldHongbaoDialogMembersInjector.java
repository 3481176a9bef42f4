/*
 * Fills a NewUserUnfoldHongbaoDialog by running the Dialog base-class injector and then setting
 * adapterTarget to an ActivityRouter2 from the provider. The component supplies a no-op base
 * injector, so in its use only adapterTarget changes.
 */
package me.ele.marketing.ui;

import android.app.Dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ActivityRouter2;

/**
 * The member injection for {@link NewUserUnfoldHongbaoDialog}.
 *
 */
public final class NewUserUnfoldHongbaoDialogMembersInjector implements MembersInjector<NewUserUnfoldHongbaoDialog> {
    private final MembersInjector<Dialog> superInjector;
    private final Provider<ActivityRouter2> userProvider;

    public NewUserUnfoldHongbaoDialogMembersInjector(MembersInjector<Dialog> superInjector,
                                                     Provider<ActivityRouter2> userProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert userProvider != null;
        this.userProvider = userProvider;
    }

    @Override
    public void injectMembers(NewUserUnfoldHongbaoDialog instance) {
        // A null instance fails here before the base injector or the provider is called, so a bad
        // call leaves no half-done injection.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Runs before the subclass field is set, so base-class members are in place first.
        superInjector.injectMembers(instance);
        // The provider is asked on every call, not once, so each dialog gets the result of its own
        // lookup.
        instance.adapterTarget = userProvider.get();
    }

    public static MembersInjector<NewUserUnfoldHongbaoDialog> create(MembersInjector<Dialog> superInjector,
                                                                     Provider<ActivityRouter2> userProvider) {
        return new NewUserUnfoldHongbaoDialogMembersInjector(superInjector, userProvider);
    }
}
