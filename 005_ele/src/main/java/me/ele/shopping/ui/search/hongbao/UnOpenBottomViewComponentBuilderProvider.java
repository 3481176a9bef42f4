/*
 * Registered under "ok_component_builders" for UnOpenBottomView, this hands out builders bound to
 * a weakly held Application. Each builder wraps that Application in a new UnOpenBottomViewModule
 * and builds UnOpenBottomViewComponentImpl from it.
 */
package me.ele.shopping.ui.search.hongbao;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(category = "ok_component_builders", target = UnOpenBottomView.class)
public class UnOpenBottomViewComponentBuilderProvider implements ComponentBuilderFactory<Application, UnOpenBottomViewComponent, UnOpenBottomViewModule> {

    public ComponentBuilder createBuilder(final WeakReference<Application> host) {
        return new ComponentBuilder<UnOpenBottomViewComponent, UnOpenBottomViewModule>() {
            public UnOpenBottomViewComponent createComponent() {
                return UnOpenBottomViewComponentImpl.builder().setModule(createModule()).build();
            }

            public UnOpenBottomViewModule createModule() {
                // If the Application has been collected, host.get() returns null, which is passed
                // straight to the module constructor.
                return new UnOpenBottomViewModule((Application) host.get());
            }
        };
    }
}
