/*
 * Declares a Dagger component, built from AccountBizModule, whose inject method fills the injected
 * fields of a given AccountServiceImpl2.
 */
package me.ele.account.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@Component(modules={AccountBizModule.class})
@ComponentScope
@ComponentRegistration(key="ok_components", target=AccountServiceImpl2.class)
public abstract interface AccountBizComponent {
  public abstract void inject(AccountServiceImpl2 accountService);
}
