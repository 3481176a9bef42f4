/*
 * Dagger component that injects PersonZoneActivity from PersonZoneActivity_DaggerModule,
 * registered under the activity's class in the "ok_components" registry module.
 */
package me.ele.warlock.o2olifecircle.activity;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {PersonZoneActivity_DaggerModule.class})
@RegistryModule(classKey = PersonZoneActivity.class, module = "ok_components")
@OKComponentMarker
public interface PersonZoneActivity_DaggerComponent {
    void inject(PersonZoneActivity personZoneActivity);
}
