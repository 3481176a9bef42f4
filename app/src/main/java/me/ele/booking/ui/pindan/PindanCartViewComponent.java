/*
 * Dagger component that injects a PindanCartView from PindanCartViewModule, registered under
 * ok_components for PindanCartView.
 */
package me.ele.booking.ui.pindan;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {PindanCartViewModule.class})
@ComponentScope
@ComponentRegistration(key = "ok_components", target = PindanCartView.class)
public interface PindanCartViewComponent {
    void inject(PindanCartView pindanCartView);
}
