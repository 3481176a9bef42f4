/*
 * Dagger component, built from PopExChangeAction_DaggerModule and filed under ok_components, whose
 * single method injects into an existing PopExChangeAction.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@Component(modules = PopExChangeAction_DaggerModule.class)
@RegistryModule(classKey = PopExChangeAction.class, module = "ok_components")
public interface PopExChangeAction_DaggerComponent {

  void inject(PopExChangeAction target);
}
