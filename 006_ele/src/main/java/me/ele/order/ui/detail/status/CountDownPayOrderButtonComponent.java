/*
 * Dagger component that supplies CountDownPayOrderModule bindings to a CountDownPayOrderButton,
 * registered under "ok_components" for that class.
 */
package me.ele.order.ui.detail.status;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@Component(modules = {CountDownPayOrderModule.class})
@ComponentScope
@ComponentRegistration(key = "ok_components", value = {CountDownPayOrderButton.class})
public interface CountDownPayOrderButtonComponent {

    void inject(CountDownPayOrderButton target);
}
