/*
 * Fills a NewUserFoldHongbaoDialog by running the Dialog base-class injector first and then
 * setting router from an ActivityRouter2 provider. The component passes a no-op base injector, so
 * in practice only router is set.
 */
package me.ele.marketing.ui;

import android.app.Dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ActivityRouter2;

/**
 * The member injection for {@link NewUserFoldHongbaoDialog}.
 *
 */
public final class NewUserFoldHongbaoDialogMembersInjector implements MembersInjector<NewUserFoldHongbaoDialog> {
    private final MembersInjector<Dialog> superInjector;
    private final Provider<ActivityRouter2> userProvider;

    public NewUserFoldHongbaoDialogMembersInjector(MembersInjector<Dialog> superInjector,
                                                   Provider<ActivityRouter2> userProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert userProvider != null;
        this.userProvider = userProvider;
    }

    @Override
    public void injectMembers(NewUserFoldHongbaoDialog instance) {
        // A null instance is rejected before any injection runs, so neither the base injector nor
        // the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // This runs before the field assignment so that the base-class members are set first,
        // matching the usual Dagger order for a superclass.
        superInjector.injectMembers(instance);
        // The provider is queried on every call, so two dialogs may receive routers from separate
        // lookups.
        instance.router = userProvider.get();
    }

    public static MembersInjector<NewUserFoldHongbaoDialog> create(MembersInjector<Dialog> superInjector,
                                                                   Provider<ActivityRouter2> userProvider) {
        return new NewUserFoldHongbaoDialogMembersInjector(superInjector, userProvider);
    }
}
