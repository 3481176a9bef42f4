/*
 * Declares the injection component built from AccountServiceModule that fills AccountServiceImpl's
 * fields, registered under "ok_components".
 */
package me.ele.account.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {AccountServiceModule.class})
@ComponentRegistration(name = "ok_components", target = AccountServiceImpl.class)
public interface AccountServiceComponent {

    /**
     * Inject's AccountService
     *
     * @param client
     */
    void inject(AccountServiceImpl client);

}
