/*
 * Implements ShoppingComponent. The Builder takes a required ShoppingModule, initialize wraps it
 * in two factories and a members injector, and inject hands a SplashService to that injector to
 * set its two fields. Instances can only be made through builder(), then setModule, then build.
 */
package me.ele.shopping;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressService;
import me.ele.shopping.biz.ShopBizService;

public final class ShoppingComponentImpl implements ShoppingComponent {
  private Provider<ShopBizService> bizProvider;

  private Provider<AddressService> serviceProvider;

  private MembersInjector<SplashService> splashServiceInjector;

  private ShoppingComponentImpl(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // These providers are plain factories with no caching, so every inject call asks the module
    // again for each service.
    this.bizProvider = ShoppingModuleBizFactory.create(builder.module);

    this.serviceProvider = ShoppingModuleServiceFactory.create(builder.module);

    this.splashServiceInjector =
        SplashServiceMembersInjector.create(bizProvider, serviceProvider);

  }

  @Override
  public void inject(SplashService splashService) {
    splashServiceInjector.injectMembers(splashService);
  }

  public static final class Builder {
    private ShoppingModule module;

    private Builder() {}

    public ShoppingComponent build() {
      // build fails fast when setModule was never called. setModule itself rejects null, so module
      // is non-null after a successful build.
      if (module == null) {
        throw new IllegalStateException("legoServiceImpl_DaggerModule must be set");
      }
      return new ShoppingComponentImpl(this);
    }

    public Builder setModule(ShoppingModule module) {
      if (module == null) {
        throw new NullPointerException("legoServiceImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
