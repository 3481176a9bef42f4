/*
 * Dagger component, scoped by ComponentScope and tagged with MagexSmsLoginFragment as registry
 * key, that injects that fragment from MagexSmsLoginModule.
 */
package me.ele.havana.fragment;

import dagger.Component;

import me.ele.j.reflect.scope.ComponentScope;
import me.ele.rc.RegistryModule;

@Component(modules = {MagexSmsLoginModule.class})
@ComponentScope
@RegistryModule(
    classKey = MagexSmsLoginFragment.class,
    module = "ok_components")
public interface MagexSmsLoginComponent {
  void inject(MagexSmsLoginFragment fragment);
}
