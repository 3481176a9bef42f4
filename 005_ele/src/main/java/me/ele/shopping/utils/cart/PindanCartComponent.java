/*
 * Dagger component for PindanCartHelper, built from PindanCartModule and registered in the
 * ok_components group.
 */
package me.ele.shopping.utils.cart;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@Component(modules = PindanCartModule.class)
@ComponentRegistration(group = "ok_components", target = PindanCartHelper.class)
public interface PindanCartComponent {
    void inject(PindanCartHelper object);
}
