/*
 * Registers, under "ok_components_builders" style key "ok_component_builders" for QqShare, a
 * factory whose builder makes a ShareInjectorComponent. It creates a ShareApplicationModule from
 * the weakly held application and hands it to the generated Dagger builder.
 */
package me.ele.marketing.share;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        name = "ok_component_builders",
        target = QqShare.class
)
public class ApplicationComponentBuilder implements ComponentBuilderFactory<Application, ShareInjectorComponent, ShareApplicationModule> {
    @Override
    public ComponentBuilder createBuilder(WeakReference<Application> applicationRef) {

        // The anonymous builder captures this final copy, so each createModule() call reads the
        // reference at that time.
        final WeakReference<Application> finalApplicationRef = applicationRef;
        return new ComponentBuilder<ShareInjectorComponent, ShareApplicationModule>() {
            @Override
            public ShareInjectorComponent build() {
                return DaggerShareInjectorComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public ShareApplicationModule createModule() {
                // If the application has been collected, the module is given null.
                return new ShareApplicationModule(finalApplicationRef.get());
            }
        };
    }
}
