/*
 * Dagger component that fills in a HotSalesListStub. The builder requires a HotSalesModule.
 * initialize wraps the module in a business-service provider and a registry provider.
 * injectHotSalesListStub passes the stub to an injector built on those providers. build refuses to
 * run until a module is set.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

public final class DaggerHotSalesListStubComponent implements HotSalesListStubComponent {
  private Provider<DynamicComponentsBiz> service;

  private Provider<ObjectUuidRegistry> shopService;

  private MembersInjector<HotSalesListStub> injector;

  private DaggerHotSalesListStubComponent(HotSalesListStubBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static HotSalesListStubBuilder builder() {  
    return new HotSalesListStubBuilder();
  }

  /**
   * The factories are uncached, so every injection asks the module for fresh values.
   * MembersInjectors.noOp means nothing is injected for the stub's superclasses.
   */
  private void initialize(final HotSalesListStubBuilder builder) {  
    this.service = HotSalesBizFactory.create(builder.module);
    this.shopService = HotSalesServiceFactory.create(builder.module);
    this.injector = HotSalesListStubInjector.create(MembersInjectors.noOp(), service, shopService);
  }

  @Override
  public void injectHotSalesListStub(HotSalesListStub hotSalesListStub) {  
    injector.injectMembers(hotSalesListStub);
  }

  public static final class HotSalesListStubBuilder {
    private HotSalesModule module;

    private HotSalesListStubBuilder() {
    }

    /**
     * Throws IllegalStateException if setModule was never called.
     */
    public HotSalesListStubComponent build() {
      if (module == null) {
        throw new IllegalStateException("hotSalesListStub_DaggerModule must be set");
      }
      return new DaggerHotSalesListStubComponent(this);
    }

    /**
     * Null is rejected with NullPointerException. Calling it again overwrites the stored module.
     */
    public HotSalesListStubBuilder setModule(HotSalesModule module) {
      if (module == null) {
        throw new NullPointerException("hotSalesListStub_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
