/*
 * Declares a Dagger component over SendCodeModule whose one method fills a SendCodeController's
 * injected members.
 */
package me.ele.login.verify;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = SendCodeModule.class)
@ComponentRegistration(target = SendCodeController.class, name = "ok_components")
public interface SendCodeComponent {
  void inject(SendCodeController controller);
}
