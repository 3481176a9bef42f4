/*
 * Supplies the ObjectIdTracker for dependency injection by passing each get call to the wrapped
 * PageProviderModule, which fetches the tracker as an application-scope singleton from its
 * OKProvider.
 */
package me.ele.newretail.channel.viewmodel;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.newretail.utils.ObjectIdTracker;

public final class RetailServiceFactory implements Factory<ObjectIdTracker> {
  private final PageProviderModule module;

  static {
    ReportUtil.addClassCallTime(-1677517820);
    ReportUtil.addClassCallTime(-1220739);
  }

  public RetailServiceFactory(PageProviderModule module) {
    // The assert runs only when assertions are enabled, so a null module may be stored and only
    // throw on the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ObjectIdTracker get() {
    return provideRetailService();
  }

  public ObjectIdTracker provideRetailService() {
    return module.provideRetailService();
  }

  public static Factory<ObjectIdTracker> create(PageProviderModule module) {
    return new RetailServiceFactory(module);
  }
}
