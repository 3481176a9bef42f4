/*
 * Component implementation for SearchDeliverAddressView. From a SearchDeliverAddressModule it
 * builds application, Retrofit and API providers in a chain, plus two providers that need only the
 * module. It then injects the view with the API, user service and city holder providers.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

public final class DaggerSearchDeliverAddressViewComponent implements SearchDeliverAddressComponent {
  private Provider<Application> applicationProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<LocationApi> apiProvider;
  private Provider<UserService2> serviceProvider;
  private Provider<SelectedCityHolder> cityHolderProvider;
  private MembersInjector<SearchDeliverAddressView> injector;

  private DaggerSearchDeliverAddressViewComponent(SearchDeliverAddressViewComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static SearchDeliverAddressViewComponentBuilder builder() {  
    return new SearchDeliverAddressViewComponentBuilder();
  }

  private void initialize(final SearchDeliverAddressViewComponentBuilder builder) {  
    this.applicationProvider = SearchDeliverAddressModule_ApplicationFactory.create(builder.module);
    // Retrofit takes the application provider and the API takes Retrofit, so these lines must stay
    // in this order.
    this.retrofitProvider = SearchDeliverAddressModule_RetrofitFactory.create(builder.module, applicationProvider);
    this.apiProvider = SearchDeliverAddressModule_ApiFactory.create(builder.module, retrofitProvider);
    this.serviceProvider = SearchDeliverAddressModule_DataFactory.create(builder.module);
    this.cityHolderProvider = SearchDeliverAddressModule_AddressServiceFactory.create(builder.module);
    // Arguments follow the members injector's order of API, user service, city holder; the base
    // injector is a no-op.
    this.injector = SearchDeliverAddressView_MembersInjector.create(MembersInjectors.noOp(), apiProvider, serviceProvider, cityHolderProvider);
  }

  @Override
  public void inject(SearchDeliverAddressView view) {  
    // Each call queries the providers again for the given view.
    injector.injectMembers(view);
  }

  public static final class SearchDeliverAddressViewComponentBuilder {
    private SearchDeliverAddressModule module;

    /**
     * The builder can be obtained only through builder().
     */
    private SearchDeliverAddressViewComponentBuilder() {  
    }

    public SearchDeliverAddressComponent build() {  
      // build throws IllegalStateException if setModule was never called.
      if (module == null) {
        throw new IllegalStateException("searchDeliverAddressView_DaggerModule must be set");
      }
      return new DaggerSearchDeliverAddressViewComponent(this);
    }

    public SearchDeliverAddressViewComponentBuilder setModule(SearchDeliverAddressModule module) {  
      // Null modules are rejected with NullPointerException.
      if (module == null) {
        throw new NullPointerException("searchDeliverAddressView_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
