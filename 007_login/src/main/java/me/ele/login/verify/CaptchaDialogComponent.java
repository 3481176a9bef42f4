/*
 * Declares a Dagger component over CaptchaModule whose one method fills a CaptchaDialog's injected
 * members.
 */
package me.ele.login.verify;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = CaptchaModule.class)
@ComponentRegistration(target = CaptchaDialog.class, name = "ok_components")
public interface CaptchaDialogComponent {
  void inject(CaptchaDialog controller);
}
