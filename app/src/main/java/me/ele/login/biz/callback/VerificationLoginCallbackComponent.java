/*
 * Declares the Dagger component that injects VerificationLoginCallback using
 * VerificationLoginCallbackModule. It is registered under "ok_components" with
 * VerificationLoginCallback as its target.
 */
package me.ele.login.biz.callback;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@Component(
    modules = VerificationLoginCallbackModule.class
)
@ComponentScope
@ComponentRegistration(
    name = "ok_components",
    target = VerificationLoginCallback.class
)
public interface VerificationLoginCallbackComponent {
  void inject(VerificationLoginCallback target);
}
