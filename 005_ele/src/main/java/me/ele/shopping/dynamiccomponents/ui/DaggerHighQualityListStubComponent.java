/*
 * Dagger component that fills in a HighQualityListStub. The builder requires a
 * HighQualityListStubModule. initialize turns the module into providers for the business service
 * and the object registry. injectHighQualityListStub then passes the stub to a members injector
 * that reads from those providers. build fails if no module was set.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

public final class DaggerHighQualityListStubComponent implements HighQualityListStubComponent {
  private Provider<DynamicComponentsBiz> service;

  private Provider<ObjectUuidRegistry> shopService;

  private MembersInjector<HighQualityListStub> injector;

  private DaggerHighQualityListStubComponent(HighQualityListStubBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static HighQualityListStubBuilder builder() {  
    return new HighQualityListStubBuilder();
  }

  /**
   * Both providers are plain factories with no caching, so each injection calls the module again.
   * The base injector is a no-op, so nothing is injected for the stub's superclasses.
   */
  private void initialize(final HighQualityListStubBuilder builder) {  
    this.service = HighQualityListStubModuleBizFactory.create(builder.module);
    this.shopService = HighQualityListStubModuleShopFactory.create(builder.module);
    this.injector = HighQualityListStubMembersInjector.create(MembersInjectors.noOp(), service, shopService);
  }

  @Override
  public void injectHighQualityListStub(HighQualityListStub highQualityListStub) {  
    injector.injectMembers(highQualityListStub);
  }

  public static final class HighQualityListStubBuilder {
    private HighQualityListStubModule module;

    private HighQualityListStubBuilder() {
    }

    /**
     * Fails with IllegalStateException when setModule was never called.
     */
    public HighQualityListStubComponent build() {
      if (module == null) {
        throw new IllegalStateException("highQualityListStub_DaggerModule must be set");
      }
      return new DaggerHighQualityListStubComponent(this);
    }

    /**
     * Null is rejected at once with NullPointerException. A second call replaces the earlier
     * module.
     */
    public HighQualityListStubBuilder setModule(HighQualityListStubModule module) {
      if (module == null) {
        throw new NullPointerException("highQualityListStub_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
