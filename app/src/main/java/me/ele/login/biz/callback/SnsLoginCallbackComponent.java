/*
 * Declares the Dagger component that injects LoginCallbackBase using SnsLoginCallbackModule. It is
 * registered under "ok_components" with LoginCallbackBase as the target.
 */
package me.ele.login.biz.callback;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@Component(
    modules = SnsLoginCallbackModule.class
)
@ComponentScope
@ComponentRegistration(
    name = "ok_components",
    target = LoginCallbackBase.class
)
public interface SnsLoginCallbackComponent {
  void inject(LoginCallbackBase target);
}
