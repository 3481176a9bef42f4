/*
 * Dagger component that builds CoverSelectActivity's wiring from CoverSelectActivity_DaggerModule,
 * registered under ok_components keyed by that activity class; inject fills the activity's
 * injected fields.
 */
package me.ele.warlock.o2olifecircle.publish;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@Component(modules = {CoverSelectActivity_DaggerModule.class})
@RegistryModule(classKey = CoverSelectActivity.class, module = "ok_components")
public interface CoverSelectActivity_DaggerComponent {
    void inject(CoverSelectActivity coverSelectActivity);
}
