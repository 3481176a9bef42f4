/*
 * Dagger factory for the PindanStore that IntentHandler uses as its scheme handler; each get calls
 * AppModule.provideSchemeHandler, which reads it from the service registry.
 */
package me.ele.application.biz;

import dagger.internal.Factory;

import me.ele.PindanStore;

public final class SchemeHandlerFactory implements Factory<PindanStore> {
  private final AppModule module;

  public SchemeHandlerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PindanStore get() {  
    return provideSchemeHandler();
  }
  
  public PindanStore provideSchemeHandler() {  
    return module.provideSchemeHandler();
  }

  public static Factory<PindanStore> create(AppModule module) {
    return new SchemeHandlerFactory(module);
  }
}
