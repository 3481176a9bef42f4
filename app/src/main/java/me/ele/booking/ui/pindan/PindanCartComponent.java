/*
 * Dagger component that injects a PindanManager using PindanCartModule, registered under
 * ok_components for PindanManager.
 */
package me.ele.booking.ui.pindan;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {PindanCartModule.class})
@ComponentScope
@ComponentRegistration(key = "ok_components", target = PindanManager.class)
public interface PindanCartComponent {
    void injectCart(PindanManager pindanCart);
}
