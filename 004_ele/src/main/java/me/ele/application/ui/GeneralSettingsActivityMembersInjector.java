/*
 * Fills a GeneralSettingsActivity's three service fields from providers. injectMembers forwards to
 * injectFields, which first runs the parent-class injector and then assigns the tracker, settings
 * and device-binding fields in that order. Each field receives whatever its provider returns at
 * that moment, with one get() per field per injection.
 */
package me.ele.application.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.application.SettingManager;
import me.ele.application.push.DeviceBindService;
import me.ele.base.ActivityTracker;
import me.ele.base.ui.BaseActionBarActivity;

public final class GeneralSettingsActivityMembersInjector implements MembersInjector<GeneralSettingsActivity> {
    private final MembersInjector<BaseActionBarActivity> superInjector;
    private final Provider<ActivityTracker> baseProvider;
    private final Provider<SettingManager> appProvider;
    private final Provider<DeviceBindService> pushProvider;


    @Override
    public void injectMembers(GeneralSettingsActivity object) {
        injectFields(object);
    }


    /**
     * All four arguments must be non-null; the asserts check this only when assertions are
     * enabled, so otherwise a null would only show up later as a NullPointerException during
     * injection.
     */
    public GeneralSettingsActivityMembersInjector(MembersInjector<BaseActionBarActivity> superInjector,
                                                  Provider<ActivityTracker> baseProvider,
                                                  Provider<SettingManager> appProvider,
                                                  Provider<DeviceBindService> pushProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert baseProvider != null;
        this.baseProvider = baseProvider;
        assert appProvider != null;
        this.appProvider = appProvider;
        assert pushProvider != null;
        this.pushProvider = pushProvider;
    }


    public void injectFields(GeneralSettingsActivity instance) {
        // A null activity is rejected before any provider is called, so no lookups happen.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Parent-class members are injected before the subclass fields, so the subclass
        // assignments come last.
        superInjector.injectMembers(instance);
        instance.configProvider = (ActivityTracker) baseProvider.get();
        instance.appSettings = (SettingManager) appProvider.get();
        instance.pushManager = (DeviceBindService) pushProvider.get();
    }


    /**
     * Static entry point used by the component; it is equivalent to calling the constructor.
     */
    public static MembersInjector<GeneralSettingsActivity> create(MembersInjector<BaseActionBarActivity> superInjector,
                                                                  Provider<ActivityTracker> baseProvider,
                                                                  Provider<SettingManager> appProvider,
                                                                  Provider<DeviceBindService> pushProvider) {
        return new GeneralSettingsActivityMembersInjector(superInjector, baseProvider, appProvider, pushProvider);
    }
}
