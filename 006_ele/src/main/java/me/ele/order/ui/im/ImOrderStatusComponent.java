package me.ele.order.ui.im;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

/**
 * Injects ImOrderStatusPresenter. It is registered under the same target as
 * ImOrderStatusComponentBuilders.
 */
@Component(modules = ImOrderStatusModule.class)
@ComponentScope
@ComponentRegistration(key = "ok_components", target = ImOrderStatusPresenter.class)
public interface ImOrderStatusComponent {
    void inject(ImOrderStatusPresenter presenter);
}
