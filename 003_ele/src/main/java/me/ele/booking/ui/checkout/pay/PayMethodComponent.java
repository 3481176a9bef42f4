/*
 * Dagger component, scoped with `ComponentScope`, that injects `PayMethodViewHolder` through
 * `PayMethodModule`; registered under "ok_components" for that class.
 */
package me.ele.booking.ui.checkout.pay;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@ComponentScope
@Component(modules = {PayMethodModule.class})
@ComponentRegistration(name = "ok_components", target = PayMethodViewHolder.class)
public interface PayMethodComponent {

    void inject(PayMethodViewHolder controller);
}
