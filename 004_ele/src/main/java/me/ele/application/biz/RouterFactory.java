/*
 * Dagger factory that serves UrlRouter2 by passing every get to AppModule.provideRouter, which
 * looks it up in the service registry; nothing is cached.
 */
package me.ele.application.biz;

import dagger.internal.Factory;

import me.ele.UrlRouter2;

public final class RouterFactory implements Factory<UrlRouter2> {
  private final AppModule module;

  public RouterFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UrlRouter2 get() {  
    return provideRouter();
  }
  
  public UrlRouter2 provideRouter() {  
    return module.provideRouter();
  }

  public static Factory<UrlRouter2> create(AppModule module) {
    return new RouterFactory(module);
  }
}
