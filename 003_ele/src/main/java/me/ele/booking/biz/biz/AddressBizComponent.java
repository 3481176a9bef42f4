/*
 * Builds the dependency graph for DeliverAddressServiceImpl. The Application provider feeds the
 * retrofit2.aa provider, which feeds the AddressApi provider, and the members injector hands that
 * to the service. Callers get a component through builder().module(m).build() and then call
 * injectDeliverAddressService on each service instance.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.api.AddressApi;
import retrofit2.Retrofit;

public final class AddressBizComponent implements DeliverAddressComponent {
  private Provider<AddressApi> bizProvider;

  private Provider<Application> applicationProvider;

  private Provider<retrofit2.aa> retrofitProvider;

  private MembersInjector<DeliverAddressServiceImpl> membersInjector;

  private AddressBizComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each create call receives the provider made on the line before it, so moving a line up would
   * pass a field that is still null into its factory.
   */
  private void initialize(final Builder builder) {  
    this.applicationProvider = DeliverAddressApplicationFactory.create(builder.module);
    this.retrofitProvider = DeliverAddressRetrofitFactory.create(builder.module, applicationProvider);
    this.bizProvider = DeliverAddressApiFactory.create(builder.module, retrofitProvider);
    this.membersInjector = DeliverAddressMembersInjector.create(bizProvider);
  
  }

  @Override
  public void injectDeliverAddressService(DeliverAddressServiceImpl deliverAddressService) {
    membersInjector.injectMembers(deliverAddressService);
  }

  /**
   * build() throws IllegalStateException until module() has been given a non-null
   * DeliverAddressModule, and module(null) throws NullPointerException at once.
   */
  public static final class Builder {
    private DeliverAddressModule module;
    
    private Builder() {  
    }
  
    public DeliverAddressComponent build() {
      if (module == null) {
        throw new IllegalStateException("addressBizImpl_DaggerModule must be set");
      }
      return new AddressBizComponent(this);
    }
  
    public Builder module(DeliverAddressModule module) {
      if (module == null) {
        throw new NullPointerException("addressBizImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
