/*
 * Dagger component, registered for AppUCWebView, that injects an AppUCWebView using bindings from
 * WebViewModule.
 */
package me.ele.component.webcontainer.view;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = {WebViewModule.class})
@ModuleScope
@RegistryModule(classKey = AppUCWebView.class, module = "ok_components")
public interface WebViewComponent {
    void inject(AppUCWebView appUCWebView);
}
