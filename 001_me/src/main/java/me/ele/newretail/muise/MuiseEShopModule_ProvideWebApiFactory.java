/*
 * Adapts MuiseEShopModule.provideWebApi to the Factory interface, so injectors can fetch a
 * WebContainerJsImpl through get().
 */
package me.ele.newretail.muise;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerJsImpl;

public final class MuiseEShopModule_ProvideWebApiFactory implements Factory<WebContainerJsImpl> {
  private final MuiseEShopModule module;

  public MuiseEShopModule_ProvideWebApiFactory(MuiseEShopModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WebContainerJsImpl get() {
    // Nothing is cached here; every get() call reaches the module's provideWebApi again.
    return provideWebApi();
  }

  public WebContainerJsImpl provideWebApi() {
    return module.provideWebApi();
  }

  /**
   * The module is held for the factory's lifetime, and each factory created from it delegates to
   * that same module.
   */
  public static Factory<WebContainerJsImpl> create(MuiseEShopModule module) {
    return new MuiseEShopModule_ProvideWebApiFactory(module);
  }
}
