/*
 * Adapts MuisePageRootViewModule to a Factory of WebContainerImpl. Nothing is cached here: each
 * get() calls the module's provideJsImpl again and returns whatever it yields.
 */
package me.ele.newretail.shop.xsl.muise;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerImpl;

public final class MuisePageRootViewJsImplFactory implements Factory<WebContainerImpl> {

  private final MuisePageRootViewModule module;

  public MuisePageRootViewJsImplFactory(MuisePageRootViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WebContainerImpl get() {  return createJsImpl(); }

  public WebContainerImpl createJsImpl() {  return module.provideJsImpl();
  }

  public static Factory<WebContainerImpl> create(MuisePageRootViewModule module) {  return new MuisePageRootViewJsImplFactory(module);
  }
}
