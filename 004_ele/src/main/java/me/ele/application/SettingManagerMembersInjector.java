/*
 * Dagger members injector that fills SettingManager's Application and ShakeFeedbackService fields
 * from two providers. injectMembers passes to injectFields, which pulls one value from each
 * provider on every call. The injected objects are therefore whatever the providers return at that
 * moment.
 */
package me.ele.application;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ShakeFeedbackService;

public final class SettingManagerMembersInjector implements MembersInjector<SettingManager> {
    private final Provider<Application> applicationProvider;
    private final Provider<ShakeFeedbackService> pushServiceProvider;

    public SettingManagerMembersInjector(Provider<Application> applicationProvider, Provider<ShakeFeedbackService> pushServiceProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails on the first injection.
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert pushServiceProvider != null;
        this.pushServiceProvider = pushServiceProvider;
    }

    @Override
    public void injectMembers(SettingManager instance) {
        injectFields(instance);
    }

    public void injectFields(SettingManager instance) {
        // A null target throws NullPointerException before either provider is touched.
        if (instance == null)
            throw new NullPointerException("Cannot inject members into a null reference");
        instance.application = applicationProvider.get();
        instance.pushService = pushServiceProvider.get();
    }

    public static MembersInjector<SettingManager> create(Provider<Application> applicationProvider, Provider<ShakeFeedbackService> pushServiceProvider) {
        return new SettingManagerMembersInjector(applicationProvider, pushServiceProvider);
    }
}
