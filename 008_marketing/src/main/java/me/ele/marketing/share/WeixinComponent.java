package me.ele.marketing.share;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

/**
 * Dagger component that fills the injected members of WeChatShareManager from WeixinModule's
 * bindings.
 */
@ComponentScope
@ComponentRegistration(name = "ok_components", target = WeChatShareManager.class)
@Component(modules = WeixinModule.class)
public interface WeixinComponent {

    /**
     * Injects the dependencies of the specified object.
     *
     * @param object Object to inject dependencies.
     */
    void inject(WeChatShareManager object);

}
