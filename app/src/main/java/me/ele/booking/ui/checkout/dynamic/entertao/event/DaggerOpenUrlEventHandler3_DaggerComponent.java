/*
 * Injects an OrderCache into an OpenUrlEventHandler3, taking it from a module that must be
 * supplied. The Builder holds that module and checks it is set. Construction turns the module into
 * an OrderCache provider and wraps that provider in a members injector, passing Dagger's no-op
 * injector for supertype members. inject then applies the injector to each handler it is given.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerOpenUrlEventHandler3_DaggerComponent implements OpenUrlEventHandler3_DaggerComponent {

  private Provider<OrderCache> provideOrderCacheProvider;

  private MembersInjector<OpenUrlEventHandler3> openUrlEventHandler3MembersInjector;

  private DaggerOpenUrlEventHandler3_DaggerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The provider reads from the builder's module, so build must already have confirmed that
    // module is non-null.
    this.provideOrderCacheProvider = OpenUrlEventHandler3_DaggerModule_ProvideOrderCacheFactory.create(
    builder.openUrlEventHandler3_DaggerModule);

    this.openUrlEventHandler3MembersInjector =
        OpenUrlEventHandler3_MembersInjector.create(
            MembersInjectors.noOp(),
            provideOrderCacheProvider);
  }

  @Override
  public void inject(OpenUrlEventHandler3 openUrlEventHandler3) {  
    // Fills the handler's injectable members in place; every call draws from the same provider.
    openUrlEventHandler3MembersInjector.injectMembers(openUrlEventHandler3);
  }

  public static final class Builder {
    private OpenUrlEventHandler3_DaggerModule openUrlEventHandler3_DaggerModule;

    private Builder() {
    }

    public OpenUrlEventHandler3_DaggerComponent build() {
      // The module has no default, so build refuses to construct the component without one.
      if (openUrlEventHandler3_DaggerModule == null) {
        throw new IllegalStateException("openUrlEventHandler3_DaggerModule must be set");
      }
      return new DaggerOpenUrlEventHandler3_DaggerComponent(this);
    }

    public Builder openUrlEventHandler3_DaggerModule(OpenUrlEventHandler3_DaggerModule openUrlEventHandler3_DaggerModule) {
      // Null is rejected when the module is set, so it cannot reach build through this setter.
      if (openUrlEventHandler3_DaggerModule == null) {
        throw new NullPointerException("openUrlEventHandler3_DaggerModule");
      }
      this.openUrlEventHandler3_DaggerModule = openUrlEventHandler3_DaggerModule;
      return this;
    }
  }
}
