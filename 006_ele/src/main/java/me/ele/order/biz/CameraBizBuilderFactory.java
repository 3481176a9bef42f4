/*
 * Hands out a builder for the camera component. Each build() asks the builder's own createModule()
 * for a new CameraBizModule and passes it to a new DaggerCameraBizComponent builder, so every
 * build() call yields a separate module and component.
 */
package me.ele.order.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = CameraBizImpl.class)
public class CameraBizBuilderFactory implements ComponentBuilderFactory<Application, CameraBizComponent, CameraBizModule> {

    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<CameraBizComponent, CameraBizModule>() {
            @Override
            public CameraBizComponent build() {
                return DaggerCameraBizComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public CameraBizModule createModule() {
                // WeakReference.get() returns null once the Application has been collected, and
                // that null would be passed to the module unchanged.
                return new CameraBizModule(applicationRef.get());
            }
        };
    }

}
