/*
 * Declares the injection component for EMagexFlowerActivity, built from
 * EMagexFlowerActivity_DaggerModule, with one inject method that fills the activity's members.
 */
package me.ele.newretail.emagex.activity;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(
  modules = EMagexFlowerActivity_DaggerModule.class
)
@OKComponentMarker
@RegistryModule(
    classKey = EMagexFlowerActivity.class,
    module = "ok_components"
)
public interface EMagexFlowerActivity_DaggerComponent {
  public void inject(EMagexFlowerActivity activity);
}
