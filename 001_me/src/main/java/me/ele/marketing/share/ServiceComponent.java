/*
 * Dagger component over ServiceModule that injects a ServiceImpl2, registered under
 * "ok_components" with ServiceImpl2 as class key.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = ServiceModule.class)
@RegistryModule(classKey = ServiceImpl2.class, module = "ok_components")
public interface ServiceComponent {
  void inject(ServiceImpl2 target);
}
