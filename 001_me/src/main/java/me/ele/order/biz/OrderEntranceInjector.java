/*
 * Registers, under the OrderDataSource key, a builder whose ComponentModule creates order objects
 * on demand. Each component() call builds a new Dagger component around a new OrderModule, and
 * each module() call makes another OrderModule, so the two never share an instance.
 */
package me.ele.order.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OrderDataSource.class, module = "ok_component_builders")
public class OrderEntranceInjector implements ComponentBuilder<Application, OrderComponent, OrderModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        return new ComponentModule() {

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public OrderComponent createComponent() {
                return DaggerOrderBizComponent.builder().setModule(createModule()).build();
            }

            public OrderModule createModule() {
                // get() yields null once the Application has been collected, and that null is
                // handed to OrderModule as is.
                return new OrderModule(applicationRef.get());
            }

        };
    }

}
