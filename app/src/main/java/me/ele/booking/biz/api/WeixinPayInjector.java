/*
 * Members injector that sets WeixinPayManager's application field from a Provider, pulling a new
 * value on every injection; it writes the protected field directly, which works because both
 * classes share a package.
 */
package me.ele.booking.biz.api;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeixinPayInjector implements MembersInjector<WeixinPayManager> {

    public static MembersInjector<WeixinPayManager> create(Provider<Application> applicationProvider) {
        return new WeixinPayInjector(applicationProvider);
    }

    private final Provider<Application> applicationProvider;

    public WeixinPayInjector(Provider<Application> applicationProvider) {
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public void injectMembers(WeixinPayManager instance) {
        injectApplication(instance);
    }

    public void injectApplication(WeixinPayManager instance) {
        // A null manager is rejected before the provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.application = this.applicationProvider.get();
    }
}
