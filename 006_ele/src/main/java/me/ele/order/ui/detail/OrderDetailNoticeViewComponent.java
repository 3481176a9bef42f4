/*
 * Component-scoped Dagger component, registered under "ok_components", that injects an
 * OrderDetailNoticeView using OrderDetailNoticeModule.
 */
package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {OrderDetailNoticeModule.class})
@ComponentRegistration(key = "ok_components", target = OrderDetailNoticeView.class)
public interface OrderDetailNoticeViewComponent {
    void injectView(OrderDetailNoticeView targetView);

}
