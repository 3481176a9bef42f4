/*
 * Dagger component registered for RebuyButton; injectButton fills a button's fields from
 * RebuyButtonModule.
 */
package me.ele.order.ui.detail.status;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = RebuyButtonModule.class)
@ComponentRegistration(key = "ok_components", target = RebuyButton.class)
public interface RebuyButtonComponent {
    void injectButton(RebuyButton rebuyButton);
}
