/*
 * Component implementation that turns a SearchAddressActivityModule into providers and injects
 * SearchAddressActivity with four of them. The builder requires a module, and the constructor
 * creates the providers once through initialize.
 */
package me.ele.application.ui.address;

import android.app.Activity;
import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

public final class DaggerSearchAddressActivityComponent implements SearchAddressActivityComponent {
  private Provider<Activity> activityProvider;
  private Provider<String> keyProvider;
  private Provider<Application> applicationProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<LocationApi> apiProvider;
  private Provider<SelectedCityHolder> cityHolderProvider;
  private Provider<UserService2> serviceProvider;
  private MembersInjector<SearchAddressActivity> injector;

  private DaggerSearchAddressActivityComponent(SearchAddressActivityComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static SearchAddressActivityComponentBuilder builder() {  
    return new SearchAddressActivityComponentBuilder();
  }

  private void initialize(final SearchAddressActivityComponentBuilder builder) {  
    this.activityProvider = ActivityProviderFactory.create(builder.module);
    // The key provider takes the activity provider, so the key comes from the activity the module
    // supplies at query time.
    this.keyProvider = GeohashProviderFactory.create(builder.module, activityProvider);
    this.applicationProvider = ApplicationProviderFactory.create(builder.module);
    // Retrofit depends on the application provider, and the search API depends on Retrofit. These
    // three assignments must keep this order, because each create call reads the field set just
    // before it.
    this.retrofitProvider = RetrofitProviderFactory.create(builder.module, applicationProvider);
    this.apiProvider = SearchApiProviderFactory.create(builder.module, retrofitProvider);
    this.cityHolderProvider = AddressServiceProviderFactory.create(builder.module);
    this.serviceProvider = UserServiceProviderFactory.create(builder.module);
    // The injector receives the key, API, city holder and user service providers; the activity,
    // application and Retrofit providers only feed the others.
    this.injector = SearchAddressActivity_MembersInjector.create(MembersInjectors.noOp(), keyProvider, apiProvider, cityHolderProvider, serviceProvider);
  }

  @Override
  public void inject(SearchAddressActivity activity) {  
    injector.injectMembers(activity);
  }

  public static final class SearchAddressActivityComponentBuilder {
    private SearchAddressActivityModule module;

    private SearchAddressActivityComponentBuilder() {  
    }

    public SearchAddressActivityComponent build() {  
      // build throws IllegalStateException until setModule has stored a module.
      if (module == null) {
        throw new IllegalStateException("searchAddressActivity_DaggerModule must be set");
      }
      return new DaggerSearchAddressActivityComponent(this);
    }

    public SearchAddressActivityComponentBuilder setModule(SearchAddressActivityModule module) {  
      // Null is refused immediately with NullPointerException.
      if (module == null) {
        throw new NullPointerException("searchAddressActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
