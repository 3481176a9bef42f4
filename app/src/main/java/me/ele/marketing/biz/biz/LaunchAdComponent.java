/*
 * Declares the component that fills LaunchAdServiceProxy's injected field from LaunchAdModule,
 * registered under "ok_components" for that proxy.
 */
package me.ele.marketing.biz.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        key = "ok_components",
        target = LaunchAdServiceProxy.class)
@ComponentScope
@Component(modules = LaunchAdModule.class)
public interface LaunchAdComponent {
  void inject(LaunchAdServiceProxy serviceProxy);
}
