/*
 * Dagger component that fills EleTapEventHandler's injected fields from
 * EleTapEventHandler_DaggerModule; it is registered under the handler's class key in
 * "ok_components".
 */
package me.ele.component.dinamic;

import dagger.Component;

import me.ele.ok.annotation.scope.ComponentScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = EleTapEventHandler.class, module = "ok_components")
@Component(modules = EleTapEventHandler_DaggerModule.class)
@ComponentScope
public interface EleTapEventHandler_DaggerComponent {
        void inject(EleTapEventHandler target);
}
