/*
 * Declares the Dagger component that injects EMagexFragmentActivity from its module, marked for
 * the ok_components registry under that activity class.
 */
package me.ele.newretail.emagex.activity;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@Component(modules = {EMagexFragmentActivity_DaggerModule.class})
@RegistryModule(module = "ok_components", classKey = EMagexFragmentActivity.class)
public interface EMagexFragmentActivity_DaggerComponent {
  void inject(EMagexFragmentActivity target);
}
