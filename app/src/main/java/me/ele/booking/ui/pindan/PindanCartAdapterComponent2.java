/*
 * Declares the component that injects PindanCartAdapter using PindanAdapterModule, registered in
 * the ok_components group for that adapter class.
 */
package me.ele.booking.ui.pindan;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = PindanAdapterModule.class)
@ComponentScope
@ComponentRegistration(group = "ok_components", target = PindanCartAdapter.class)
public interface PindanCartAdapterComponent2 {
    void inject(PindanCartAdapter pindanCartAdapter);
}
