package me.ele.order.ui.im;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

/**
 * Builder registration for ImOrderStatusPresenter, paired with ImOrderStatusComponent.
 */
@ComponentRegistration(key = "ok_component_builders", target = ImOrderStatusPresenter.class)
public class ImOrderStatusComponentBuilders implements ComponentBuilderFactory<Application, ImOrderStatusComponent, ImOrderStatusModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> appRef) {
        return new ComponentBuilder<ImOrderStatusComponent, ImOrderStatusModule>() {
            @Override
            public ImOrderStatusComponent component() {
                return DaggerImOrderStatusComponent.builder().setModule(module()).build();
            }

            @Override
            public ImOrderStatusModule module() {
                return new ImOrderStatusModule(appRef.get());
            }
        };
    }
}
