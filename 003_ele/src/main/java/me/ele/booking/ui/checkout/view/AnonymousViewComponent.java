/*
 * Dagger component built from AnonymousViewModule and registered under "ok_components" for
 * AnonymousView; inject fills an AnonymousView's injectable members from that module.
 */
package me.ele.booking.ui.checkout.view;

import dagger.Component;

import me.ele.ComponentRegistry;
import me.ele.ComponentScope;

@Component(modules = AnonymousViewModule.class)
@ComponentScope
@ComponentRegistry.Registration(name = "ok_components", component = AnonymousView.class)
public interface AnonymousViewComponent {
    /**
     * 这里注入所有依赖当前Component中的modle中的对象
     * 注入后的对象就可以使用了
     */
    void inject(AnonymousView injectedView);
}
