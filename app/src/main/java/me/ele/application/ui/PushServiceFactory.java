/*
 * Supplies the DeviceBindService for the settings screen by forwarding get() to the module's
 * providePushService(), which repeats the lookup on each call.
 */
package me.ele.application.ui;

import dagger.internal.Factory;

import me.ele.application.push.DeviceBindService;

public final class PushServiceFactory implements Factory<DeviceBindService> {
    private final GeneralSettingsActivityModule module;


    @Override
    public DeviceBindService get() {
        return providePushService();
    }


    public PushServiceFactory(GeneralSettingsActivityModule module) {
        assert module != null;
        this.module = module;
    }


    public DeviceBindService providePushService() {
        return module.providePushService();
    }


    /**
     * Gives the same result as the constructor, but typed as the Factory interface.
     */
    public static Factory<DeviceBindService> create(GeneralSettingsActivityModule module) {
        return new PushServiceFactory(module);
    }
}
