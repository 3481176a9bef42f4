/*
 * Dagger factory that serves the DeepLinkHandler from AppModule; each get calls the module again,
 * which looks the handler up in its service registry, so nothing is cached here.
 */
package me.ele.application.biz;

import dagger.internal.Factory;

import me.ele.DeepLinkHandler;

public final class DeepLinkHandlerFactory implements Factory<DeepLinkHandler> {
  private final AppModule module;

  public DeepLinkHandlerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DeepLinkHandler get() {  
    return provideDeepLinkHandler();
  }
  
  public DeepLinkHandler provideDeepLinkHandler() {  
    return module.provideDeepLinkHandler();
  }

  public static Factory<DeepLinkHandler> create(AppModule module) {
    return new DeepLinkHandlerFactory(module);
  }
}
