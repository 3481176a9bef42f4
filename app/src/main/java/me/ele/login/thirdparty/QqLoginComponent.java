/*
 * Dagger component over QqLoginModule that fills QqLoginManager's injected fields, registered
 * under "ok_components" for that manager.
 */
package me.ele.login.thirdparty;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_components", component = QqLoginManager.class)
@ComponentScope
@Component(modules = QqLoginModule.class)
public interface QqLoginComponent {
    void inject(QqLoginManager qqLoginManager);

}
