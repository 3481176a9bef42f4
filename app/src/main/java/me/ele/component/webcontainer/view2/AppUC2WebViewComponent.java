/*
 * Dagger component, registered under ok_components for AppUC2WebView, that injects an
 * AppUC2WebView using AppUC2WebViewModule's bindings.
 */
package me.ele.component.webcontainer.view2;

import dagger.Component;

import me.ele.o.registry.scope.RequestScope;
import me.ele.rc.RegistryModule;

@Component(modules = AppUC2WebViewModule.class)
@RegistryModule(module = "ok_components", classKey = AppUC2WebView.class)
@RequestScope
public interface AppUC2WebViewComponent {

  void inject(AppUC2WebView appUC2WebView);
}
