/*
 * Supplies ActivityRouter2 to Dagger by passing each get() call through to the module's
 * provideUser(); nothing is cached here.
 */
package me.ele.marketing.ui;

import dagger.internal.Factory;

import me.ele.ActivityRouter2;

public final class ActivityRouter2Factory implements Factory<ActivityRouter2> {
    private final PopupDialogModule module;

    public ActivityRouter2Factory(PopupDialogModule module) {
        // The assert only runs when the JVM enables assertions, so otherwise a null module fails
        // later, in provideModel().
        assert module != null;
        this.module = module;
    }

    public ActivityRouter2 provideModel() {
        return module.provideUser();
    }


    public static Factory<ActivityRouter2> create(PopupDialogModule module) {
        return new ActivityRouter2Factory(module);
    }

    @Override
    public ActivityRouter2 get() {
        return provideModel();
    }
}
