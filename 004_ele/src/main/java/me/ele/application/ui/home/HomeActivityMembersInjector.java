/*
 * Fills a HomeActivity's fields from a fixed set of providers. The BaseActivity injector runs
 * first; then each provider's get() is called once and its result is stored in one field of the
 * activity. The three Boolean providers supply appFirstInstall, resumeHomeOnce and toTop, and the
 * service providers fill the remaining fields. The injector holds only the providers it was built
 * with, so one instance can inject many activities, and every call asks the providers again.
 */
package me.ele.application.ui.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ActivityRouter2;
import me.ele.CartConfig;
import me.ele.LocationProvider;
import me.ele.UserService2;
import me.ele.application.biz.BizService;
import me.ele.application.push.DeviceBindService;
import me.ele.base.ui.BaseActivity;

public final class HomeActivityMembersInjector implements MembersInjector<HomeActivity> {
    private final MembersInjector<BaseActivity> baseMembersInjector;
    private final Provider<Boolean> appFirstInstallProvider;
    private final Provider<Boolean> resumeHomeOnceProvider;
    private final Provider<Boolean> toTopProvider;
    private final Provider<UserService2> userServiceProvider;
    private final Provider<ActivityRouter2> activityRouterProvider;
    private final Provider<BizService> bizProvider;
    private final Provider<CartConfig> cartConfigProvider;
    private final Provider<LocationProvider> locationProviderProvider;
    private final Provider<DeviceBindService> pushProvider;

    @Override
    public void injectMembers(HomeActivity instance) {
        injectHomeActivity(instance);
    }

    /**
     * Each argument must be non-null, but the checks are assertions. With assertions disabled, a
     * null provider is only noticed when injectHomeActivity first calls it.
     */
    public HomeActivityMembersInjector(MembersInjector<BaseActivity> baseMembersInjector, Provider<Boolean> appFirstInstallProvider, Provider<Boolean> resumeHomeOnceProvider, Provider<Boolean> toTopProvider, Provider<UserService2> userServiceProvider, Provider<ActivityRouter2> activityRouterProvider, Provider<BizService> bizProvider, Provider<CartConfig> cartConfigProvider, Provider<LocationProvider> locationProviderProvider, Provider<DeviceBindService> pushProvider) {
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert appFirstInstallProvider != null;
        this.appFirstInstallProvider = appFirstInstallProvider;
        assert resumeHomeOnceProvider != null;
        this.resumeHomeOnceProvider = resumeHomeOnceProvider;
        assert toTopProvider != null;
        this.toTopProvider = toTopProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
        assert activityRouterProvider != null;
        this.activityRouterProvider = activityRouterProvider;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
        assert cartConfigProvider != null;
        this.cartConfigProvider = cartConfigProvider;
        assert locationProviderProvider != null;
        this.locationProviderProvider = locationProviderProvider;
        assert pushProvider != null;
        this.pushProvider = pushProvider;
    }

    public void injectHomeActivity(HomeActivity instance) {
        // A null activity is rejected before any provider is called, so nothing is injected
        // partially.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Base-class fields are filled before this class's own. If a provider below throws,
            // the base part has already been injected.
            this.baseMembersInjector.injectMembers(instance);
            instance.appFirstInstall = this.appFirstInstallProvider.get();
            instance.resumeHomeOnce = this.resumeHomeOnceProvider.get();
            instance.toTop = this.toTopProvider.get();
            // The pairing here is: lifecycleHelper gets the UserService2, loginManager the
            // ActivityRouter2, startupManager the CartConfig and notificationManager the
            // LocationProvider. Any change to the fields or to the providers must keep these pairs
            // matched.
            instance.lifecycleHelper = this.userServiceProvider.get();
            instance.loginManager = this.activityRouterProvider.get();
            instance.bizService = this.bizProvider.get();
            instance.startupManager = this.cartConfigProvider.get();
            instance.notificationManager = this.locationProviderProvider.get();
            instance.pushManager = this.pushProvider.get();
        }
    }

    /**
     * Static equivalent of the constructor. The argument order must match the constructor's,
     * because three parameters share the type Provider<Boolean> and a swap between them would
     * still compile.
     */
    public static MembersInjector<HomeActivity> create(MembersInjector<BaseActivity> baseMembersInjector, Provider<Boolean> appFirstInstallProvider, Provider<Boolean> resumeHomeOnceProvider, Provider<Boolean> toTopProvider, Provider<UserService2> userServiceProvider, Provider<ActivityRouter2> activityRouterProvider, Provider<BizService> bizProvider, Provider<CartConfig> cartConfigProvider, Provider<LocationProvider> locationProviderProvider, Provider<DeviceBindService> pushProvider) {
        return new HomeActivityMembersInjector(baseMembersInjector, appFirstInstallProvider, resumeHomeOnceProvider, toTopProvider, userServiceProvider, activityRouterProvider, bizProvider, cartConfigProvider, locationProviderProvider, pushProvider);
    }
}
