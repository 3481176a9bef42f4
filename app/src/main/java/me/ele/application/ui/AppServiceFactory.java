/*
 * Supplies the SettingManager for the settings screen by forwarding every get() call to the module
 * given at construction.
 */
package me.ele.application.ui;

import dagger.internal.Factory;

import me.ele.application.SettingManager;

public final class AppServiceFactory implements Factory<SettingManager> {
    private final GeneralSettingsActivityModule module;


    /**
     * Nothing is cached, so each call repeats the module's service lookup.
     */
    @Override
    public SettingManager get() {
        return provideAppService();
    }


    public AppServiceFactory(GeneralSettingsActivityModule module) {
        assert module != null;
        this.module = module;
    }


    public SettingManager provideAppService() {
        return module.provideAppService();
    }


    public static Factory<SettingManager> create(GeneralSettingsActivityModule module) {
        return new AppServiceFactory(module);
    }
}
