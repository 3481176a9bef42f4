package me.ele.warlock.o2olifecircle.emagex.activities;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.RegistryModule;

@ComponentScope
@Component(modules = PersonZoneTransformActivity_DaggerModule.class)
@RegistryModule(module = "ok_components", classKey = PersonZoneTransformActivity.class)
public interface PersonZoneTransformActivity_DaggerComponent {
  void inject(PersonZoneTransformActivity injectedContext2);
}
