/*
 * Resolves the settings screen's services from the ServiceLocator of the activity it is built
 * with. The factories call its provide methods, and each provide method casts the looked-up
 * instance to its return type.
 */
package me.ele.application.ui;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.application.SettingManager;
import me.ele.application.push.DeviceBindService;
import me.ele.base.ActivityTracker;

@Module
public class GeneralSettingsActivityModule {

    protected final ServiceLocator delegate;

    /**
     * The locator is fetched once here and reused by every provide method.
     */
    public GeneralSettingsActivityModule(Activity activity) {
        delegate = ServiceLocator.of(activity);
    }

    @Provides
    public SettingManager provideAppService() {
        return (SettingManager) delegate.getServiceManager().get(SettingManager.class);
    }

    @Provides
    public DeviceBindService providePushService() {
        return (DeviceBindService) delegate.getServiceManager().find(DeviceBindService.class);
    }

    @Provides
    public ActivityTracker provideBaseService() {
        return (ActivityTracker) delegate.getServiceManager().get(ActivityTracker.class);
    }

}
