/*
 * Wires CartServiceImpl from the Builder's CartModule. The module feeds an Application provider, a
 * retrofit2.aa provider built from it, a CartApi provider built from that, and a UserService2
 * provider taken straight from the module. The CartApi and UserService2 providers go into
 * CartServiceMembersInjector, which injectCartService applies to each cart service.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.booking.biz.api.CartApi;
import retrofit2.Retrofit;

public final class PindanBizComponent implements CartComponent {
  private Provider<CartApi> ordersApiProvider;

  private Provider<UserService2> locatorProvider;

  private Provider<Application> applicationProvider;

  private Provider<retrofit2.aa> retrofitProvider;

  private MembersInjector<CartServiceImpl> membersInjector;

  private PindanBizComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The first three lines must keep this order since each factory receives the provider made just
   * before it; locatorProvider depends only on the module and can sit anywhere before the
   * injector.
   */
  private void initialize(final Builder builder) {  
    this.applicationProvider = CartApplicationFactory.create(builder.module);
    this.retrofitProvider = CartRetrofitFactory.create(builder.module, applicationProvider);
    this.ordersApiProvider = CartApiFactory.create(builder.module, retrofitProvider);
    this.locatorProvider = CartLocatorFactory.create(builder.module);
    this.membersInjector = CartServiceMembersInjector.create(ordersApiProvider, locatorProvider);
  
  }

  @Override
  public void injectCartService(CartServiceImpl cartService) {
    membersInjector.injectMembers(cartService);
  }

  public static final class Builder {
    private CartModule module;
    
    private Builder() {  
    }
  
    public CartComponent build() {
      if (module == null) {
        throw new IllegalStateException("pindanBizImpl_DaggerModule must be set");
      }
      return new PindanBizComponent(this);
    }
  
    public Builder module(CartModule module) {
      if (module == null) {
        throw new NullPointerException("pindanBizImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
