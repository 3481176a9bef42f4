/*
 * Declares the injection component that uses FloatingAdModule to fill the activity and account
 * fields of a FloatingAdPresenter.
 */
package me.ele.newretail.common.floatad;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = FloatingAdModule.class)
@ModuleScope
@RegistryModule(classKey = FloatingAdPresenter.class, module = "ok_components")
public interface FloatingAdComponent {

  void inject(FloatingAdPresenter floatingAdPresenter);

}
