/*
 * Declares the component over BookingModule that fills a PayPresenter's injected fields,
 * registered for PayPresenter under the components key.
 */
package me.ele.booking.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = BookingModule.class)
@ComponentScope
@ComponentRegistration(key = "ok_components", target = PayPresenter.class)
public interface PayPresenterComponent {
    void injectPayPresenter(PayPresenter presenter);
}
