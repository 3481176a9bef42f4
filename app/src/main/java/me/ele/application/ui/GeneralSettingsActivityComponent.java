/*
 * Activity-scoped component that takes its dependencies from GeneralSettingsActivityModule and
 * injects them into a GeneralSettingsActivity, registered for that activity as "ok_components".
 */
package me.ele.application.ui;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(modules = {GeneralSettingsActivityModule.class})
@ComponentRegistration(target = GeneralSettingsActivity.class, name = "ok_components")
public interface GeneralSettingsActivityComponent {
    void injectActivity(GeneralSettingsActivity generalSettingsActivity);
}
