/*
 * Dagger component that injects an OrderActionView using OrderActionViewModule, registered in the
 * ok_components group with OrderActionView as owner.
 */
package me.ele.order.ui.detail.adapter;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@ComponentScope
@Component(modules = {OrderActionViewModule.class})
@ComponentRegistration(group = "ok_components", owner = OrderActionView.class)
public interface OrderActionViewComponent2 {

	void inject(OrderActionView target);

}
