/*
 * Dagger component contract over SkinConfigBizModule, registered under "ok_components" for
 * SkinConfigBizImpl, whose SkinApi provider field it fills.
 */
package me.ele.application.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {SkinConfigBizModule.class})
@ComponentScope
@ComponentRegistration(name = "ok_components", target = me.ele.application.biz.SkinConfigBizImpl.class)
public interface SkinConfigBizComponent {

    void inject(SkinConfigBizImpl biz);
}
