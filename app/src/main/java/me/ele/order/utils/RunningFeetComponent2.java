/*
 * Dagger component, scoped to ComponentScope and built from OrderModule2, that fills the injected
 * service fields of RunningFeetHelper.
 */
package me.ele.order.utils;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = OrderModule2.class)
@ComponentRegistration(
    name = "ok_components",
    target = RunningFeetHelper.class)
public interface RunningFeetComponent2 {

    void inject(RunningFeetHelper commentCountHolder);
}
