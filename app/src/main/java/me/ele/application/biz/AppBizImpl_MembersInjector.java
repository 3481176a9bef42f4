/*
 * Fills AppBizImpl's injected fields from three Providers. The two API Providers are stored on the
 * target as they are, so each later get() in AppBizImpl goes back to them. UserService is resolved
 * once, at injection time, and that instance is kept.
 */
package me.ele.application.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.application.biz.api.DevicePushApi;
import me.ele.application.biz.api.UserPromotionApi;

public final class AppBizImpl_MembersInjector implements MembersInjector<AppBizImpl> {
    private final Provider<DevicePushApi> bizApiProvider;
    private final Provider<UserPromotionApi> remindApiProvider;
    private final Provider<UserService> userServiceProvider;

    public AppBizImpl_MembersInjector(Provider<DevicePushApi> provider, Provider<UserPromotionApi> provider2, Provider<UserService> provider3) {
        // These null checks are asserts and run only when assertions are enabled, whereas
        // injectMembers rejects a null target with an exception in every case.
        assert provider != null;
        this.bizApiProvider = provider;
        assert provider2 != null;
        this.remindApiProvider = provider2;
        assert provider3 != null;
        this.userServiceProvider = provider3;
    }

    public void injectMembers(AppBizImpl appBizImpl) {
        if (appBizImpl == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        appBizImpl.bizApiProvider = this.bizApiProvider;
        appBizImpl.remindApiProvider = this.remindApiProvider;
        appBizImpl.userService = (UserService) this.userServiceProvider.get();
    }

    /**
     * Static entry point that components use to obtain the injector; it behaves the same as the
     * constructor.
     */
    public static MembersInjector<AppBizImpl> create(Provider<DevicePushApi> bizApiProvider, Provider<UserPromotionApi> remindApiProvider, Provider<UserService> userServiceProvider) {
        return new AppBizImpl_MembersInjector(bizApiProvider, remindApiProvider, userServiceProvider);
    }
}
