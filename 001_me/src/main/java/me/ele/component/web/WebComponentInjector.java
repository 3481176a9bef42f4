/*
 * Dagger component that builds its graph from WebModule and injects the dependencies of a
 * WebViewJsBridge.
 */
package me.ele.component.web;

import dagger.Component;

import me.ele.m.scope.PerModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = {WebModule.class})
@PerModuleScope
@RegistryModule(classKey = WebViewJsBridge.class, module = "ok_components")
public interface WebComponentInjector {
    void inject(WebViewJsBridge webViewJsBridge);
}
