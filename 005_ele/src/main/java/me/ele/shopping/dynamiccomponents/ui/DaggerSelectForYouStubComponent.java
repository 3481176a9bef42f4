/*
 * Dagger component that fills in a SelectForYouStub. The builder must receive a
 * SelectForYouModule. initialize derives a business-service provider and a registry provider from
 * it. inject passes the stub to an injector built on those providers. build throws when no module
 * was set.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

public final class DaggerSelectForYouStubComponent implements SelectForYouComponent {
  private Provider<DynamicComponentsBiz> service;

  private Provider<ObjectUuidRegistry> shopService;

  private MembersInjector<SelectForYouStub> injector;

  private DaggerSelectForYouStubComponent(SelectForYouStubBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static SelectForYouStubBuilder builder() {  
    return new SelectForYouStubBuilder();
  }

  /**
   * Neither factory caches, so each inject call goes back to the module. The no-op base injector
   * means no superclass members are injected.
   */
  private void initialize(final SelectForYouStubBuilder builder) {  
    this.service = SelectForYouBizFactory.create(builder.module);
    this.shopService = SelectForYouServiceFactory.create(builder.module);
    this.injector = SelectForYouStubInjector.create(MembersInjectors.noOp(), service, shopService);
  }

  @Override
  public void inject(SelectForYouStub selectForYouStub) {  
    injector.injectMembers(selectForYouStub);
  }

  public static final class SelectForYouStubBuilder {
    private SelectForYouModule module;

    private SelectForYouStubBuilder() {
    }

    /**
     * Throws IllegalStateException when setModule was skipped.
     */
    public SelectForYouComponent build() {
      if (module == null) {
        throw new IllegalStateException("selectForYouStub_DaggerModule must be set");
      }
      return new DaggerSelectForYouStubComponent(this);
    }

    /**
     * A null module throws NullPointerException right away. Repeated calls keep only the last
     * module.
     */
    public SelectForYouStubBuilder setModule(SelectForYouModule module) {
      if (module == null) {
        throw new NullPointerException("selectForYouStub_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
