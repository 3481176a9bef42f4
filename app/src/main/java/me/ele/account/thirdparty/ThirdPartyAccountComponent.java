/*
 * Dagger component in service scope, registered under AlipayBindManager for "ok_components", that
 * injects an AlipayBindManager from AccountModule2.
 */
package me.ele.account.thirdparty;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope

@Component(

        modules = AccountModule2.class

)

@RegistryModule(classKey = AlipayBindManager.class, module = "ok_components")

public interface ThirdPartyAccountComponent {

    void inject(AlipayBindManager manager);
}
