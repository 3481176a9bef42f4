/*
 * Supplies the ActivityTracker for the settings screen, with get() delegating to
 * provideBaseService() on the stored module.
 */
package me.ele.application.ui;

import dagger.internal.Factory;

import me.ele.base.ActivityTracker;

public final class BaseServiceFactory implements Factory<ActivityTracker> {
    private final GeneralSettingsActivityModule module;


    @Override
    public ActivityTracker get() {
        return provideBaseService();
    }


    /**
     * If module is null, the assert throws only when assertions are enabled; otherwise the first
     * get() throws NullPointerException.
     */
    public BaseServiceFactory(GeneralSettingsActivityModule module) {
        assert module != null;
        this.module = module;
    }


    public ActivityTracker provideBaseService() {
        return module.provideBaseService();
    }


    public static Factory<ActivityTracker> create(GeneralSettingsActivityModule module) {
        return new BaseServiceFactory(module);
    }
}
