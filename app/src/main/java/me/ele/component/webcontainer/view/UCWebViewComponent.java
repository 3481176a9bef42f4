package me.ele.component.webcontainer.view;

import dagger.Component;

import me.ele.o.registry.scope.RequestScope;
import me.ele.rc.RegistryModule;

/**
 * OK Component for all things of class {@link AppUCWebView}
 * <p>
 *
 */
@Component(modules = UCWebViewModule.class)
@RequestScope
@RegistryModule(classKey = AppUCWebView.class, module = "ok_components")
public interface UCWebViewComponent {

    /**
     * Injects the dependencies of this graph into the given instance.
     *
     * @param instance the instance
     */
    void inject(AppUCWebView instance);
}
