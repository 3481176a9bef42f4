/*
 * Declares the Dagger component built from TaobaoModule; its inject method fills a
 * TaobaoLoginManager's injected fields.
 */
package me.ele.account.thirdparty;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = TaobaoModule.class)
@ComponentScope
@ComponentRegistration(group = "ok_components", target = TaobaoLoginManager.class)
public interface TaobaoComponent {

    void inject(TaobaoLoginManager manager);

}
