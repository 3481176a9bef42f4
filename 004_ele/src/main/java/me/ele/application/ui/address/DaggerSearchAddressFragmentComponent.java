/*
 * Component implementation that builds providers from a SearchAddressFragmentModule and injects
 * SearchAddressFragment. setModule must come before build, and initialize creates each provider
 * once per component instance.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

public final class DaggerSearchAddressFragmentComponent implements SearchAddressFragmentComponent {
  private Provider<Application> applicationProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<LocationApi> apiProvider;
  private Provider<UserService2> serviceProvider;
  private Provider<SelectedCityHolder> cityHolderProvider;
  private MembersInjector<SearchAddressFragment> injector;

  private DaggerSearchAddressFragmentComponent(SearchAddressFragmentComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static SearchAddressFragmentComponentBuilder builder() {  
    return new SearchAddressFragmentComponentBuilder();
  }

  private void initialize(final SearchAddressFragmentComponentBuilder builder) {  
    this.applicationProvider = FragmentApplicationProviderFactory.create(builder.module);
    // Creation follows dependencies: application, then Retrofit, then the search API, since each
    // create call reads the field assigned before it.
    this.retrofitProvider = FragmentRetrofitProviderFactory.create(builder.module, applicationProvider);
    this.apiProvider = FragmentSearchApiProviderFactory.create(builder.module, retrofitProvider);
    // The user service and city holder providers depend only on the module.
    this.serviceProvider = FragmentUserServiceProviderFactory.create(builder.module);
    this.cityHolderProvider = FragmentAddressServiceProviderFactory.create(builder.module);
    // The injector gets the API, user service and city holder providers in that order; the base
    // injector is a no-op.
    this.injector = SearchAddressFragment_MembersInjector.create(MembersInjectors.noOp(), apiProvider, serviceProvider, cityHolderProvider);
  }

  @Override
  public void inject(SearchAddressFragment fragment) {  
    // Every inject call queries the providers again for the given fragment.
    injector.injectMembers(fragment);
  }

  public static final class SearchAddressFragmentComponentBuilder {
    private SearchAddressFragmentModule module;

    private SearchAddressFragmentComponentBuilder() {  
    }

    public SearchAddressFragmentComponent build() {  
      // A missing module makes build throw IllegalStateException.
      if (module == null) {
        throw new IllegalStateException("searchAddressFragment_DaggerModule must be set");
      }
      return new DaggerSearchAddressFragmentComponent(this);
    }

    public SearchAddressFragmentComponentBuilder setModule(SearchAddressFragmentModule module) {  
      // A null argument throws NullPointerException before anything is stored.
      if (module == null) {
        throw new NullPointerException("searchAddressFragment_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
