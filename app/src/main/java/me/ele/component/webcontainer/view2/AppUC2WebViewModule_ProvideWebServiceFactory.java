/*
 * Dagger Factory that adapts AppUC2WebViewModule.provideWebService to a Provider; get adds no
 * caching, so each call asks the module again.
 */
package me.ele.component.webcontainer.view2;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerImpl;

public final class AppUC2WebViewModule_ProvideWebServiceFactory implements Factory<WebContainerImpl>{

  private final AppUC2WebViewModule module;

  public AppUC2WebViewModule_ProvideWebServiceFactory(AppUC2WebViewModule module) {
    // The assert checks only when Java assertions are enabled; otherwise a null module fails
    // later, inside provideWebService.
    assert module != null;
    this.module = module;
  }

  @Override
  public WebContainerImpl get() {
    return provideWebService();
  }

  public WebContainerImpl provideWebService() {
    return module.provideWebService();
  }

  public static Factory<WebContainerImpl> create(AppUC2WebViewModule module) {
    return new AppUC2WebViewModule_ProvideWebServiceFactory(module);
  }
}
