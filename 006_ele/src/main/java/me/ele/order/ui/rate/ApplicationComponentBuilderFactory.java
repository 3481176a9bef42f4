/*
 * Registers, for RatingSubmitter, a factory whose builders assemble the component from an
 * ApplicationOrderModule wrapped around an Application held by a weak reference. Each build call
 * makes a fresh module through createModule, so the Application is read from the reference at that
 * moment.
 */
package me.ele.order.ui.rate;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = RatingSubmitter.class)
public class ApplicationComponentBuilderFactory implements ComponentBuilderFactory<Application, RatingSubmitterComponent, ApplicationOrderModule> {
    @Override
    public ComponentBuilder create(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<RatingSubmitterComponent, ApplicationOrderModule>() {
            @Override
            public RatingSubmitterComponent build() {
                return OrderRatePresenterComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public ApplicationOrderModule createModule() {
                // get() yields null once the Application has been collected, and that null is
                // passed to the module unchanged.
                return new ApplicationOrderModule(applicationRef.get());
            }
        };
    }
}
