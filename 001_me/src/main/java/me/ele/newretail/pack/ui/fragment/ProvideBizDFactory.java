/*
 * Dagger factory for RetailApi: every get() calls FragmentServiceModule.provideBizService, which
 * creates the instance through the fragment's application scope, with no caching in this class.
 */
package me.ele.newretail.pack.ui.fragment;

import dagger.internal.Factory;

import me.ele.newretail.common.biz.contract.RetailApi;

public final class ProvideBizDFactory implements Factory<RetailApi> {
  private final FragmentServiceModule module;

  public ProvideBizDFactory(FragmentServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RetailApi get() {
    return provideBizD();
  }

  public RetailApi provideBizD() {
    return module.provideBizService();
  }

  public static Factory<RetailApi> create(FragmentServiceModule module) {
    return new ProvideBizDFactory(module);
  }
}
