/*
 * Dagger component that builds AccountManagerModule's bindings and injects them into
 * AccountManager, annotated for registration under "ok_components" with AccountManager as target.
 */
package me.ele.account.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {AccountManagerModule.class})
@ComponentRegistration(name = "ok_components", target = AccountManager.class)
public interface AccountManagerComponent {

    /**
     * Inject's AccountManager
     *
     * @param accountManager
     */
    void inject(AccountManager accountManager);

}
