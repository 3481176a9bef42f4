/*
 * Component implementation that chains a factory for OrderBizApi, built from the module, into a
 * members injector for OrderMapController; inject sets the controller's bizService through that
 * chain.
 */
package me.ele.order.ui.detail.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class MapViewControllerComponentImpl implements MapViewControllerComponent {
  private Provider<OrderBizApi> bizProvider;
  private MembersInjector<OrderMapController> bizMembersInjector;
  private MapViewControllerComponentImpl(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  public static Builder builder() {  
    return new Builder();
  }
  
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    this.bizProvider = BizProviderFactory.create(builder.module);
    this.bizMembersInjector = OrderMapControllerMembersInjector.create(bizProvider);
  }
  
  @Override
  public void inject(OrderMapController orderMapController) {
    bizMembersInjector.injectMembers(orderMapController);
  }
  
  public static final class Builder {
    private MapViewControllerModule module;
    private Builder() {
    }
    
    /**
     * Fails fast when setModule was never called, since initialize reads builder.module to create
     * the provider.
     */
    public MapViewControllerComponent build() {
      if (module == null) {
        throw new IllegalStateException("mapViewController_DaggerModule must be set");
      }
      return new MapViewControllerComponentImpl(this);
    }
    
    /**
     * Rejects null immediately with a NullPointerException and returns the builder for chaining.
     */
    public Builder setModule(MapViewControllerModule module) {
      if (module == null) {
        throw new NullPointerException("mapViewController_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
