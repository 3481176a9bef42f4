/*
 * Dagger factory that yields ShareService by passing each get to the module's provideShareService.
 * It keeps no cache, so every call asks the module again.
 */
package me.ele.application.ddapi;

import dagger.internal.Factory;

import me.ele.ShareService;

public final class DDShareServiceFactory implements Factory<ShareService> {
  private final DDShareModule module;

  public DDShareServiceFactory(DDShareModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ShareService get() {
    return provide();
  }

  public ShareService provide() {
    return module.provideShareService();
  }

  public static Factory<ShareService> create(DDShareModule module) {
    return new DDShareServiceFactory(module);
  }
}
