/*
 * Dagger component that supplies WebViewModule's bindings to AppWebView, registered under the
 * ok_components module.
 */
package me.ele.component.web;

import dagger.Component;

import me.ele.m.scope.PerModuleScope;
import me.ele.rc.RegistryModule;

@PerModuleScope
@Component(modules = {
        WebViewModule.class,
})
@RegistryModule(classKey = AppWebView.class, module = "ok_components")
public interface WebViewComponent {
    // Fills the @Inject members of the given AppWebView from this component's bindings.
    void inject(AppWebView target);
}
