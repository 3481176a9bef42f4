/*
 * Registers a factory for RunningFeetHelper's component under ok_component_builders. Each build()
 * creates a new OrderModule2 from the weakly held Application, then a new RunningFeetComponent
 * from that module.
 */
package me.ele.order.utils;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = RunningFeetHelper.class)
public class RunningFeetComponentBuilder implements ComponentBuilderFactory<Application, RunningFeetComponent2, OrderModule2> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<RunningFeetComponent2, OrderModule2>() {
            @Override
            public RunningFeetComponent2 build() {
                return RunningFeetComponent.builder().setModule(createModule()).build();
            }

            @Override
            public OrderModule2 createModule() {
                // The weak reference is read here, so a collected Application would give the
                // module null.
                return new OrderModule2(reference.get());
            }
        };
    }
}
