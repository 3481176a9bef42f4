/*
 * Registers a factory, under the registry name given in the annotation, that yields builders for
 * the order action view's component and module. Each builder holds only the weak Application
 * reference. createModule builds a new module from it on every call, and createComponent wires a
 * further fresh module into a new component. As a result, getModule and getComponent never share
 * one module instance.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = OrderActionView.class)
public class DetailComponentBuilder implements ComponentBuilderFactory<Application, OrderActionViewComponent2, OrderActionViewModule> {
    @Override
    public ComponentBuilder<OrderActionViewComponent2, OrderActionViewModule> createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<OrderActionViewComponent2, OrderActionViewModule>() {

            @Override
            public Object getModule() {
                return createModule();
            }

            @Override
            public Object getComponent() {
                return createComponent();
            }

            @Override
            public OrderActionViewComponent2 createComponent() {
                return OrderActionViewComponent.builder().module(createModule()).build();
            }

            @Override
            public OrderActionViewModule createModule() {
                return new OrderActionViewModule(application.get());
            }
        };
    }
}
