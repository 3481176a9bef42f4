/*
 * Declares the Dagger component built from WeiboModule; its inject method fills a
 * WeiboLoginManager's injected fields.
 */
package me.ele.account.thirdparty;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = WeiboModule.class)
@ComponentScope
@ComponentRegistration(group = "ok_components", target = WeiboLoginManager.class)
public interface WeiboComponent {
    void inject(WeiboLoginManager manager);
}
