/*
 * Fills in a MapAppsBottomSheetDialog's dependencies: injection first delegates to the injector
 * for the BottomSheetDialog base type, then sets the dialog's accountService field from the
 * account provider. Both collaborators arrive through the constructor or the static create method,
 * and they are checked for null only when assertions are enabled.
 */
package me.ele.order.ui.detail.dialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class MapAppsBottomSheetDialogMembersInjector implements MembersInjector<MapAppsBottomSheetDialog> {
    private static final boolean $assertionsOff;
    private final MembersInjector<BottomSheetDialog> membersInjector;
    private final Provider<AccountFacade> accountProvider;

    static {
        $assertionsOff = !MapAppsBottomSheetDialogMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(MapAppsBottomSheetDialog instance) {
        injectDialog(instance);
    }

    public MapAppsBottomSheetDialogMembersInjector(MembersInjector<BottomSheetDialog> membersInjector, Provider<AccountFacade> accountProvider) {
        if (!$assertionsOff) {
            if (!(membersInjector != null)) {
                throw new AssertionError();
            }
        }
        this.membersInjector = membersInjector;
        if (!$assertionsOff) {
            if (!(accountProvider != null)) {
                throw new AssertionError();
            }
        }
        this.accountProvider = accountProvider;
    }

    public void injectDialog(MapAppsBottomSheetDialog dialog) {
        // Unlike the assertion-gated constructor checks, this check always runs, so a null dialog
        // fails with a clear message.
        if (dialog == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-type members are injected before accountService, so the dialog's own field is
        // assigned last.
        this.membersInjector.injectMembers(dialog);
        // Calls the provider once per injection; whether dialogs share an instance depends on that
        // provider.
        dialog.accountService = this.accountProvider.get();
    }

    public static MembersInjector<MapAppsBottomSheetDialog> create(MembersInjector<BottomSheetDialog> membersInjector, Provider<AccountFacade> accountProvider) {
        return new MapAppsBottomSheetDialogMembersInjector(membersInjector, accountProvider);
    }
}
