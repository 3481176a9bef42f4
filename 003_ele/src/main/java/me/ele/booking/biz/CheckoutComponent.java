/*
 * Dagger component built from CheckoutModule whose single method fills a CheckoutManager's
 * injected fields; it is registered under the name ok_components.
 */
package me.ele.booking.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@Component(modules = CheckoutModule.class)
@ComponentScope
@ComponentRegistration(name = "ok_components", component = CheckoutManager.class)
public interface CheckoutComponent {

    void inject(CheckoutManager checkoutManager);
}
