/*
 * Adapts EmbedModule.provideWebService to Dagger's Factory interface. Each get call delegates to
 * the module, with no caching.
 */
package me.ele.component.webcontainer.embed;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerJsImpl;

public final class ProvideWebServiceFactory implements Factory<WebContainerJsImpl> {
  private final EmbedModule module;

  public ProvideWebServiceFactory(EmbedModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WebContainerJsImpl get() {
    return provideWebService();
  }

  public WebContainerJsImpl provideWebService() {
    return module.provideWebService();
  }

  /**
   * Static entry point used by DaggerEmbedComponent to build this provider.
   */
  public static Factory<WebContainerJsImpl> create(EmbedModule module) {
    return new ProvideWebServiceFactory(module);
  }
}
