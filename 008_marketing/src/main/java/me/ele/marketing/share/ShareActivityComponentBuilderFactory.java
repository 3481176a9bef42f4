/*
 * Registered under ok_component_builders for ShareManager, this factory supplies a builder that
 * creates a ShareServerComponent around a new ShareModule. The application is held weakly and is
 * read only when build runs.
 */
package me.ele.marketing.share;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", type = ShareManager.class)
public class ShareActivityComponentBuilderFactory implements ComponentBuilderFactory<Application, ShareComponent, ShareModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<ShareComponent, ShareModule>() {

            @Override
            public ShareComponent build() {
                return ShareServerComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            // Reads the weak reference at call time; if the application has been collected, the
            // module receives null.
            public ShareModule createModule() {
                return new ShareModule(applicationRef.get());
            }
        };
    }
}
