/*
 * Dagger component that takes a DeliverModule and writes its bindings into a DeliverViewHolder;
 * registered under "ok_components" for that holder.
 */
package me.ele.order.ui.detail.adapter;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = DeliverModule.class)
@ComponentScope
@ComponentRegistration(name = "ok_components", target = DeliverViewHolder.class)
public interface DeliverComponent {

    void inject(DeliverViewHolder holder);

}
