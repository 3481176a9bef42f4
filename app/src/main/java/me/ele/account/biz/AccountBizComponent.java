/*
 * Dagger component under ServiceScope whose single inject method fills AccountBizImpl's fields
 * from AccountBizModule.
 */
package me.ele.account.biz;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(classKey = AccountBizImpl.class, module = "ok_components")
@Component(modules = {AccountBizModule.class})
public interface AccountBizComponent {
    void inject(AccountBizImpl accountBizImpl);
}
