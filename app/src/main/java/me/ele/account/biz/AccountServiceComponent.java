/*
 * Dagger component over AccountServiceModule in ServiceScope, registered under the
 * AccountServiceImpl key; inject fills the @Inject fields of an existing AccountServiceImpl.
 */
package me.ele.account.biz;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AccountServiceImpl.class, module = "ok_components")
@ServiceScope
@Component(modules = {AccountServiceModule.class})
public interface AccountServiceComponent {
    void inject(AccountServiceImpl service);
}
