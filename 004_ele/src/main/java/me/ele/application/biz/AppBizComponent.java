/*
 * Dagger component contract that builds AppBizModule's graph and fills the injected fields of an
 * existing AppBizImpl through inject().
 */
package me.ele.application.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {AppBizModule.class})
@ComponentScope
@ComponentRegistration(name = "ok_components", target = me.ele.application.biz.AppBizImpl.class)
public interface AppBizComponent {

    void inject(me.ele.application.biz.AppBizImpl bizImpl);
}
