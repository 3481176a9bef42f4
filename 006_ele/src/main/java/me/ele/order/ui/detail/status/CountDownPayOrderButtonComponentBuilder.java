/*
 * Registers, under the builder key for CountDownPayOrderButton, a factory whose builders create
 * the button's Dagger component. Each createComponent call builds a fresh module from the
 * application and hands it to the generated component builder.
 */
package me.ele.order.ui.detail.status;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = CountDownPayOrderButton.class)
public class CountDownPayOrderButtonComponentBuilder implements ComponentBuilderFactory<Application, CountDownPayOrderButtonComponent, CountDownPayOrderModule> {
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<CountDownPayOrderButtonComponent, CountDownPayOrderModule>() {
            public CountDownPayOrderButtonComponent createComponent() {
                return DaggerCountDownPayOrderButtonComponent.builder().module(createModule()).build();
            }

            public CountDownPayOrderModule createModule() {
                // The application is read from the weak reference each time a module is made, not
                // when the builder is created.
                return new CountDownPayOrderModule((Application) application.get());
            }
        };
    }
}
