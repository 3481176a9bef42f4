/*
 * Component-scoped Dagger component, registered under "ok_components" for OrderDetailPresenter,
 * whose injectPresenter fills the presenter using OrderDetailPresenterModule.
 */
package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {OrderDetailPresenterModule.class})
@ComponentRegistration(key = "ok_components", target = OrderDetailPresenter.class)
public interface OrderDetailPresenterComponent {
	void injectPresenter(OrderDetailPresenter targetPresenter);
}
