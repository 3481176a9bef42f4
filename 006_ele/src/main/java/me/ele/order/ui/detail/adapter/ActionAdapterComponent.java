/*
 * Dagger component that injects an OrderActionAdapter using ActionAdapterModule, registered in the
 * ok_components group with OrderActionAdapter as owner.
 */
package me.ele.order.ui.detail.adapter;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@ComponentScope
@Component(modules = {ActionAdapterModule.class})
@ComponentRegistration(group = "ok_components", owner = OrderActionAdapter.class)
public interface ActionAdapterComponent {

  void inject(OrderActionAdapter target);

}
