/*
 * Members injector for UltronPopupWindowDialog. It holds the injector for the Dialog supertype and
 * a provider of ExchangePopupRequester. injectMembers first lets the supertype injector run, then
 * assigns a freshly obtained requester to the dialog's field. create() only constructs a new
 * injector from the two arguments. As elsewhere, an IncrementalChange from InstantFixClassMap,
 * when present, takes over each call.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.app.Dialog;

import com.android.tools.fd.runtime.InstantFixClassMap;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.ExchangePopupRequester;

public final class UltronPopupWindowDialog_MembersInjector implements MembersInjector<UltronPopupWindowDialog> {
    public final Provider<ExchangePopupRequester> exchangePopupRequesterProvider;
    public final MembersInjector<Dialog> supertypeInjector;

    public UltronPopupWindowDialog_MembersInjector(MembersInjector<Dialog> membersInjector, Provider<ExchangePopupRequester> provider) {
        InstantFixClassMap.get(15797, 79978);
        // Both asserts run only with assertions enabled. Without them, a null argument is stored
        // and fails later at injectMembers.
        assert membersInjector != null;
        this.supertypeInjector = membersInjector;
        assert provider != null;
        this.exchangePopupRequesterProvider = provider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(UltronPopupWindowDialog ultronPopupWindowDialog) {
        com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15797, 79979);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(79979, this, ultronPopupWindowDialog);
        } else if (ultronPopupWindowDialog == null) {
            // A null dialog is rejected before either injector or the provider is touched, so the
            // provider is never asked for a value that would be thrown away.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The supertype goes first, so fields inherited from Dialog are filled before this
            // class's own field.
            this.supertypeInjector.injectMembers(ultronPopupWindowDialog);
            // The field is assigned directly rather than through a setter, so it must stay visible
            // to this package. The provider is queried on each injection.
            ultronPopupWindowDialog.exchangePopupRequester = this.exchangePopupRequesterProvider.get();
        }
    }

    public static MembersInjector<UltronPopupWindowDialog> create(MembersInjector<Dialog> membersInjector, Provider<ExchangePopupRequester> provider) {
        com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15797, 79980);
        return incrementalChange != null ? (MembersInjector) incrementalChange._access$dispatch(79980, membersInjector, provider) : new UltronPopupWindowDialog_MembersInjector(membersInjector, provider);
    }
}
