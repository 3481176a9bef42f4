/*
 * Dagger component, built from ServiceModule, whose inject method fills the user-service fields of
 * an ApiModel.
 */
package me.ele.shopping.dynamiccomponents.biz.model;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ServiceModule.class)
@ComponentRegistration(group = "ok_components", target = ApiModel.class)
@FragmentScope
public interface ApiInjector {

    void inject(ApiModel target);
}
