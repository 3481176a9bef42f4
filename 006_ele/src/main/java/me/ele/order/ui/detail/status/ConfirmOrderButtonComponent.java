/*
 * Dagger component that supplies ConfirmOrderModule bindings to a ConfirmOrderButton, registered
 * under the "ok_components" key for that class.
 */
package me.ele.order.ui.detail.status;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@Component(modules = {ConfirmOrderModule.class})
@ComponentScope
@ComponentRegistration(key = "ok_components", value = {ConfirmOrderButton.class})
public interface ConfirmOrderButtonComponent {

    void inject(ConfirmOrderButton target);
}
