/*
 * Dagger component built from DynamicComponentsBizModule and registered under a name for
 * DynamicComponentsBizImpl; its single method fills that class's injected fields.
 */
package me.ele.shopping.dynamiccomponents.biz.impl;

import dagger.Component;

import me.ele.registry.ComponentRegistration;
import me.ele.ComponentScope;

@Component(modules = {DynamicComponentsBizModule.class})
@ComponentScope
@ComponentRegistration(name = "ok_components", type = DynamicComponentsBizImpl.class)
public interface DynamicComponentsBizComponent {

  void inject(DynamicComponentsBizImpl dynamicComponentsBizImpl);

}
