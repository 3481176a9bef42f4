/*
 * Fills WXEntryActivity's wxApi field: the BaseActivity supertype injector runs first, and then
 * wxApi is assigned from the provider.
 */
package me.ele.application.wxapi;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.IntentHandler;
import me.ele.base.ui.BaseActivity;

public final class WXEntryMembersInjector implements MembersInjector<WXEntryActivity> {
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<IntentHandler> wxApiProvider;

    public WXEntryMembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<IntentHandler> wxApiProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert wxApiProvider != null;
        this.wxApiProvider = wxApiProvider;
    }

    @Override
    public void injectMembers(WXEntryActivity instance) {
        // A null activity throws before either injection step runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // The provider is called on every injection, so each activity gets whatever it returns at
        // that moment.
        instance.wxApi = wxApiProvider.get();
    }

    /**
     * Static entry point used by WXEntryComponentImpl. The constructor's asserts check the
     * arguments only when assertions are enabled.
     */
    public static MembersInjector<WXEntryActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<IntentHandler> wxApiProvider) {
        return new WXEntryMembersInjector(supertypeInjector, wxApiProvider);
    }

}
