/*
 * Declares the component contract that fills a LoginAccountManager's injected fields from
 * HavanaUserServerModule, registered under the LoginAccountManager key.
 */
package me.ele.havana.biz;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(
    modules = {HavanaUserServerModule.class}
)
@ServiceScope
@RegistryModule(
    classKey = LoginAccountManager.class, 
    module = "ok_components"
)

public interface HavanaUserServerComponent {

  void inject(LoginAccountManager target);

}
