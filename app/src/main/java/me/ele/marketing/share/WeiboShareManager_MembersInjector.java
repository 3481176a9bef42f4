/*
 * Fills a WeiboShareManager's application field from a Provider; injectMembers delegates to
 * injectFields, which asks the provider for a value on each injection.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeiboShareManager_MembersInjector implements MembersInjector<WeiboShareManager> {

    private final Provider<Application> applicationProvider;

    @Override
    public void injectMembers(WeiboShareManager instance) {
        injectFields(instance);
    }

    public WeiboShareManager_MembersInjector(Provider<Application> applicationProvider) {
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public void injectFields(WeiboShareManager instance) {
        // A null target is rejected with an explicit NullPointerException before the provider is
        // consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Writes the field directly, so WeiboShareManager.application must be accessible from this
        // package.
        instance.application = applicationProvider.get();
    }

    public static MembersInjector<WeiboShareManager> create(Provider<Application> applicationProvider) {
        return new WeiboShareManager_MembersInjector(applicationProvider);
    }
}
