/*
 * Sets the three injected fields of a VersionManager from the given providers. It calls each
 * provider's get() on every injection, so injecting the same object again replaces all three
 * values.
 */
package me.ele.application;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.application.biz.BizService;

public final class VersionManagerMembersInjector implements MembersInjector<VersionManager> {
    private final Provider<Application> applicationProvider;
    private final Provider<UserService> userManagerProvider;
    private final Provider<BizService> bizServiceProvider;

    @Override
    public void injectMembers(VersionManager appVersionManager) {
        injectFields(appVersionManager);
    }

    public VersionManagerMembersInjector(
            Provider<Application> applicationProvider, Provider<UserService> userManagerProvider, Provider<BizService> bizServiceProvider) {
        // These asserts run only when assertions are enabled; without them a null provider is
        // stored and fails on the first injection.
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert userManagerProvider != null;
        this.userManagerProvider = userManagerProvider;
        assert bizServiceProvider != null;
        this.bizServiceProvider = bizServiceProvider;
    }

    public void injectFields(VersionManager appVersionManager) {
        // A null target throws before any provider is called.
        if (appVersionManager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are set in the order application, user service, biz service; if a later
            // provider throws, the fields set before it stay assigned.
            appVersionManager.application = applicationProvider.get();
            appVersionManager.userManager = userManagerProvider.get();
            appVersionManager.bizService = bizServiceProvider.get();
        }
    }

    public static MembersInjector<VersionManager> create(
            Provider<Application> applicationProvider, Provider<UserService> userManagerProvider, Provider<BizService> bizServiceProvider) {
        return new VersionManagerMembersInjector(applicationProvider, userManagerProvider, bizServiceProvider);
    }
}
