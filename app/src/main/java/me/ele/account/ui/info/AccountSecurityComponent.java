/*
 * Dagger component that injects an AccountSecurityActivity from UpdateNicknameModule2's bindings
 * and is registered under the "ok_components" module, keyed by that activity class.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_components", classKey = AccountSecurityActivity.class)
@Component(modules = {UpdateNicknameModule2.class})
@ModuleScope
public interface AccountSecurityComponent {

    void inject(AccountSecurityActivity accountSecurityActivity);
}
