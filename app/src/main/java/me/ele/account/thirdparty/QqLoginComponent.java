/*
 * Dagger component interface, built from QqLoginModule, that injects a QqLoginManager; it is
 * registered under QqLoginManager in "ok_components".
 */
package me.ele.account.thirdparty;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = {QqLoginModule.class})
@RegistryModule(classKey = QqLoginManager.class, module = "ok_components")
public interface QqLoginComponent {
    void inject(QqLoginManager loginManager);

}
