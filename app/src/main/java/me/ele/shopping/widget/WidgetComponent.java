/*
 * Dagger component, annotated for request scope, that injects TransparentLoadingHelper with the
 * Activity supplied by ActivityModule.
 */
package me.ele.shopping.widget;

import dagger.Component;

import me.ele.o.registry.scope.RequestScope;
import me.ele.rc.RegistryModule;

@RequestScope
@RegistryModule(classKey = TransparentLoadingHelper.class, module = "ok_components")
@Component(modules = {ActivityModule.class})
public interface WidgetComponent {

    void inject(TransparentLoadingHelper transparentLoadingHelper);
}
