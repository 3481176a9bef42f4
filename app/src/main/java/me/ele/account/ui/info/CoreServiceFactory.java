/*
 * Provides a ConfigStore by forwarding every get() to SettingMoreModule.provideCoreService, which
 * looks it up with getSingleton in application scope; the module is the only state held.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.service.address.ConfigStore;

public final class CoreServiceFactory implements Factory<ConfigStore> {
    private static final boolean assertionsOff;
    static {
        assertionsOff = !CoreServiceFactory.class.desiredAssertionStatus();
    }

    private final SettingMoreModule module;
    public CoreServiceFactory(SettingMoreModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public ConfigStore get() {
        return provideCoreService();
    }

    /**
     * Callable directly as well as through get(); both paths reach the same module method.
     */
    public ConfigStore provideCoreService() {
        return module.provideCoreService();
    }
    public static Factory<ConfigStore> create(SettingMoreModule module) {
        return new CoreServiceFactory(module);
    }
}
