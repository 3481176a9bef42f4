/*
 * Dagger component interface over DingTalkModule, registered under "ok_components" for
 * DingTalkIntentHandler; its single method fills a handler's injected fields.
 */
package me.ele.application.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = DingTalkModule.class)
@ComponentScope
@ComponentRegistration(name = "ok_components", target = me.ele.application.biz.DingTalkIntentHandler.class)
public interface DingTalkComponent {
    void inject(me.ele.application.biz.DingTalkIntentHandler handler);
}
