/*
 * Dagger factory that supplies a WebContainerJsImpl by delegating to the given JsBridgeModule.
 */
package me.ele.component.webcontainer.bridge;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerJsImpl;

public final class ProvideWebServiceFactory implements Factory<WebContainerJsImpl> {
  private final JsBridgeModule module;

  public ProvideWebServiceFactory(JsBridgeModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WebContainerJsImpl get() {
    // Nothing is cached here: every get calls the module's provideWebService again.
    return provideInstance();
  }

  public static Factory<WebContainerJsImpl> create(JsBridgeModule module) {
    return new ProvideWebServiceFactory(module);
  }

  public WebContainerJsImpl provideInstance() {
    return module.provideWebService();
  }

}
