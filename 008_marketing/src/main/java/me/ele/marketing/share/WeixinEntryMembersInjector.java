/*
 * Injector that sets the application field of a WeChatShareManager from an Application provider;
 * injectMembers simply delegates to injectEntry.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeixinEntryMembersInjector implements MembersInjector<WeChatShareManager> {

    private final Provider<Application> applicationProvider;

    /**
     * Injects the members of the given {@code member} parameter.
     *
     * @param member The instance which needs its members to be injected.
     */
    @Override
    public void injectMembers(WeChatShareManager member) {
        injectEntry(member);
    }

    public WeixinEntryMembersInjector(Provider<Application> applicationProvider) {
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public void injectEntry(WeChatShareManager instance) {
        // A null manager fails fast with a NullPointerException instead of injecting nothing.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on every injection, so each manager gets the value current at
        // that moment.
        instance.application = applicationProvider.get();
    }

    public static MembersInjector<WeChatShareManager> create(Provider<Application> applicationProvider) {
        return new WeixinEntryMembersInjector(applicationProvider);
    }
}
