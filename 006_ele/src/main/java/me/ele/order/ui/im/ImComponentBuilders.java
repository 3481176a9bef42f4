package me.ele.order.ui.im;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

/**
 * Registered as the component builder for ImActionHandler.
 */
@ComponentRegistration(key = "ok_component_builders", target = ImActionHandler.class)
public class ImComponentBuilders implements ComponentBuilderFactory<Application, ImComponent, ImModule> {

    /**
     * Each component() call builds a new component with a new module. The module gets
     * appRef.get(), which is null once the weak reference has been cleared.
     */
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> appRef) {
        return new ComponentBuilder<ImComponent, ImModule>() {
            @Override
            public ImComponent component() {
                return DaggerImComponent.builder().setModule(module()).build();
            }

            @Override
            public ImModule module() {
                return new ImModule(appRef.get());
            }
        };
    }

}
