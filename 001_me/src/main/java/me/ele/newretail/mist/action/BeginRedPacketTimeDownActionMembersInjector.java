/*
 * Dagger members injector that fills BeginRedPacketTimeDownAction's redPacketApi field from a
 * Provider. The action's constructor does not inject itself, so the field stays null until
 * injectMembers or injectRedPacketApi runs on the instance.
 */
package me.ele.newretail.mist.action;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.api.RetailDataApi;

public final class BeginRedPacketTimeDownActionMembersInjector implements MembersInjector<BeginRedPacketTimeDownAction> {
    private final Provider<RetailDataApi> redPacketApiProvider;

    public BeginRedPacketTimeDownActionMembersInjector(Provider<RetailDataApi> redPacketApiProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is accepted
        // and fails at the first get.
        assert redPacketApiProvider != null;
        this.redPacketApiProvider = redPacketApiProvider;
    }

    public static MembersInjector<BeginRedPacketTimeDownAction> create(Provider<RetailDataApi> redPacketApiProvider) {
        return new BeginRedPacketTimeDownActionMembersInjector(redPacketApiProvider);
    }

    @Override
    public void injectMembers(BeginRedPacketTimeDownAction instance) {
        injectRedPacketApi(instance);
    }

    /**
     * Throws for a null instance; each call asks the provider again, so whether instances share
     * one api depends on the provider.
     */
    public void injectRedPacketApi(BeginRedPacketTimeDownAction instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.redPacketApi = redPacketApiProvider.get();
    }
}
