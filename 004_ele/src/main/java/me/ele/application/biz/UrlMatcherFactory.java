/*
 * Dagger factory that serves UrlMatcher by passing every get to AppModule.provideUrlMatcher, which
 * reads it from the service registry without caching.
 */
package me.ele.application.biz;

import dagger.internal.Factory;

import me.ele.UrlMatcher;

public final class UrlMatcherFactory implements Factory<UrlMatcher> {
  private final AppModule module;

  public UrlMatcherFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UrlMatcher get() {  
    return provideUrlMatcher();
  }
  
  public UrlMatcher provideUrlMatcher() {  
    return module.provideUrlMatcher();
  }

  public static Factory<UrlMatcher> create(AppModule module) {
    return new UrlMatcherFactory(module);
  }
}
