/*
 * Injects a PopupDialog in two steps. It first runs the supertype injector on the instance's
 * Dialog members, then assigns navigator from the router provider. A fresh get() is made for each
 * injection.
 */
package me.ele.marketing.ui;

import android.app.Dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ActivityRouter2;

public final class PopupDialogMembersInjector implements MembersInjector<PopupDialog> {

    private final MembersInjector<Dialog> supertypeInjector;
    private final Provider<ActivityRouter2> routerProvider;

    @Override
    public void injectMembers(PopupDialog instance) {
        injectPopupDialog(instance);
    }

    public PopupDialogMembersInjector(MembersInjector<Dialog> supertypeInjector,
                                      Provider<ActivityRouter2> routerProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert routerProvider != null;
        this.routerProvider = routerProvider;
    }

    /**
     * A null instance throws before any injector runs. Supertype members are injected first, so
     * navigator is the last field set.
     */
    public void injectPopupDialog(PopupDialog popupDialog) {
        if (popupDialog == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(popupDialog);
        popupDialog.navigator = routerProvider.get();
    }

    /**
     * Static factory with the same effect as the constructor, returned as the MembersInjector
     * interface.
     */
    public static MembersInjector<PopupDialog> create(
            MembersInjector<Dialog> supertypeInjector, Provider<ActivityRouter2> routerProvider) {
        return new PopupDialogMembersInjector(supertypeInjector, routerProvider);
    }
}
