/*
 * Supplies a ComponentModule that builds a HandlerComponent and its HandlerModule for
 * ClickGetTaskEventHandler, keyed for registration by that class.
 */
package me.ele.orderdetail.event;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ClickGetTaskEventHandler.class, module = "ok_component_builders")
public class HandlerComponentBuilder implements ComponentBuilder<Application, HandlerComponent, HandlerModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> app) {
        return new ComponentModule() {

            @Override
            public Object component() {
                // Each component() call builds a new component around its own new module, separate
                // from any module returned by module().
                return build();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public HandlerComponent build() {
                // build the real dagger component
                return DaggerHandlerComponent.builder().handlerModule(buildModule()).build();
            }

            public HandlerModule buildModule() {
                // build the dagger module
                return new HandlerModule(app.get());
            }
        };
    }
}
