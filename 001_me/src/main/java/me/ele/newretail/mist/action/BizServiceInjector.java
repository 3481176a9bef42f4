/*
 * Member injector that sets bizService on BeginRedPackageTimeDownAction from a Provider. Every
 * injection calls get on the provider again. create is the factory that builds it.
 */
package me.ele.newretail.mist.action;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.api.RetailDataApi;

public final class BizServiceInjector implements MembersInjector<BeginRedPackageTimeDownAction> {
    private final Provider<RetailDataApi> bizServiceProvider;

    public BizServiceInjector(Provider<RetailDataApi> bizServiceProvider) {
        // Checked only when JVM assertions are enabled; otherwise a null provider fails with a
        // NullPointerException at injection time.
        assert bizServiceProvider != null;
        this.bizServiceProvider = bizServiceProvider;
    }

    @Override
    public void injectMembers(BeginRedPackageTimeDownAction instance) {
        injectBizService(instance);
    }

    public void injectBizService(BeginRedPackageTimeDownAction instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Works only because bizService is protected and this class sits in the same package.
        instance.bizService = bizServiceProvider.get();
    }

    public static MembersInjector<BeginRedPackageTimeDownAction> create(Provider<RetailDataApi> bizServiceProvider) {
        return new BizServiceInjector(bizServiceProvider);
    }
}
