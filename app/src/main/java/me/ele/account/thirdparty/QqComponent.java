/*
 * Dagger component built from QqModule that fills QqLoginManager's injected fields, registered in
 * the "ok_components" group for that target.
 */
package me.ele.account.thirdparty;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = QqModule.class)
@ComponentScope
@ComponentRegistration(group = "ok_components", target = QqLoginManager.class)
public interface QqComponent {

    void inject(QqLoginManager manager);

}
