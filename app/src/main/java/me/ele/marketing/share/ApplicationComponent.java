/*
 * Dagger component whose graph comes from ApplicationModule2; its single inject method fills the
 * members of a QQShareManager handed to it.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = ApplicationModule2.class)
@RegistryModule(classKey = QQShareManager.class, module = "ok_components")
public interface ApplicationComponent {
  void inject(QQShareManager target);
}
