/*
 * Dagger component over LoginModule whose single inject method fills a LoginBizImpl. It is
 * registered under "ok_components" for that class.
 */
package me.ele.login.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(
	modules = LoginModule.class
)
@ComponentRegistration(name = "ok_components", target = LoginBizImpl.class)
public interface LoginComponent {
  void inject(LoginBizImpl accountBizImpl);
}
