/*
 * Dagger component that builds WebViewModule's bindings at request scope and injects them into an
 * AppWebView.
 */
package me.ele.component.web;

import dagger.Component;

import me.ele.o.registry.scope.RequestScope;
import me.ele.rc.RegistryModule;

@Component(modules = {WebViewModule.class})
@RequestScope
@RegistryModule(classKey = AppWebView.class, module = "ok_components")
public interface AppWebViewComponent {
    void inject(AppWebView instance);
}
