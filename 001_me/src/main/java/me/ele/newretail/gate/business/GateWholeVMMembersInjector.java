/*
 * Fills the bizService field of a GateWholeVM. injectMembers casts its argument and calls
 * injectFields, which first runs the ViewModel delegate injector and then assigns a value pulled
 * from the ActionApi provider.
 */
package me.ele.newretail.gate.business;

import androidx.lifecycle.ViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.ActionApi;

public final class GateWholeVMMembersInjector implements MembersInjector {
    private static final boolean $assertionsDisabled = (!GateWholeVMMembersInjector.class.desiredAssertionStatus());
    private final Provider<ActionApi> bizServiceProvider;
    private final MembersInjector<ViewModel> delegateInjector;

    @Override
    public void injectMembers(Object obj) {
        // Any object other than a GateWholeVM fails here with ClassCastException.
        injectFields((GateWholeVM) obj);
    }

    /**
     * Both arguments are checked for null only when assertions are enabled, the delegate first.
     */
    public GateWholeVMMembersInjector(MembersInjector<ViewModel> delegateInjector, Provider<ActionApi> bizServiceProvider) {
        if ($assertionsDisabled || delegateInjector != null) {
            this.delegateInjector = delegateInjector;
            if ($assertionsDisabled || bizServiceProvider != null) {
                this.bizServiceProvider = bizServiceProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public void injectFields(GateWholeVM instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected before the subclass field is set, and a new provider
        // call happens on each injection.
        this.delegateInjector.injectMembers(instance);
        instance.bizService = (ActionApi) this.bizServiceProvider.get();
    }

    public static MembersInjector<GateWholeVM> create(MembersInjector<ViewModel> delegateInjector, Provider<ActionApi> bizServiceProvider) {
        return new GateWholeVMMembersInjector(delegateInjector, bizServiceProvider);
    }
}
