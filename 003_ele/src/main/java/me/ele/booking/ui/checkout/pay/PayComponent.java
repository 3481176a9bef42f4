/*
 * Dagger component, scoped with `ComponentScope`, that injects `CheckoutPayController` using
 * `PayModule`; registered under "ok_components" for that class.
 */
package me.ele.booking.ui.checkout.pay;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@ComponentScope
@Component(modules = {PayModule.class})
@ComponentRegistration(name = "ok_components", target = CheckoutPayController.class)
public interface PayComponent {

    void inject(CheckoutPayController controller);
}
