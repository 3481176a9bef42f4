/*
 * Declares the scoped component that takes its bindings from WeiboModule and injects a
 * WeiboShareManager's members with the Application it provides.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {WeiboModule.class})
@ComponentScope
@ComponentRegistration(name = "ok_components", type = WeiboShareManager.class)
public interface WeiboShareComponent {
    void inject(WeiboShareManager inst);
}
