package me.ele.marketing.share;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeiboShareManagerMembersInjector implements MembersInjector<WeiboShareManager> {
    private final Provider<Application> applicationProvider;

    public WeiboShareManagerMembersInjector(Provider<Application> applicationProvider) {
        // This null check runs only when assertions are enabled.
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public void injectMembers(WeiboShareManager instance) {
        // A null target fails fast with a NullPointerException instead of silently skipping
        // injection.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.application = applicationProvider.get();
    }

    public static MembersInjector<WeiboShareManager> create(Provider<Application> applicationProvider) {
        return new WeiboShareManagerMembersInjector(applicationProvider);
    }
}
