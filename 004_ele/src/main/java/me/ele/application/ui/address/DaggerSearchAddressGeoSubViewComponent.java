/*
 * Component implementation that injects SearchAddressGeoSubView with a single LocationApi
 * provider. That provider is built through a chain from the module's application to Retrofit to
 * the API. The builder must be given a SearchAddressGeoSubViewModule before build.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

public final class DaggerSearchAddressGeoSubViewComponent implements SearchAddressGeoSubViewComponent {
  private Provider<Application> applicationProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<LocationApi> apiProvider;
  private MembersInjector<SearchAddressGeoSubView> injector;

  private DaggerSearchAddressGeoSubViewComponent(SearchAddressGeoSubViewComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static SearchAddressGeoSubViewComponentBuilder builder() {  
    return new SearchAddressGeoSubViewComponentBuilder();
  }

  private void initialize(final SearchAddressGeoSubViewComponentBuilder builder) {  
    this.applicationProvider = GeoApplicationProviderFactory.create(builder.module);
    // Order matters: each create call receives the provider assigned on the line above, which
    // would still be null if the lines were swapped.
    this.retrofitProvider = GeoRetrofitProviderFactory.create(builder.module, applicationProvider);
    this.apiProvider = GeoSearchApiProviderFactory.create(builder.module, retrofitProvider);
    // Only the API provider reaches the injector; the base injector is a no-op.
    this.injector = SearchAddressGeoSubView_MembersInjector.create(MembersInjectors.noOp(), apiProvider);
  }

  @Override
  public void inject(SearchAddressGeoSubView view) {  
    // Injection queries the API provider again for each view passed in.
    injector.injectMembers(view);
  }

  public static final class SearchAddressGeoSubViewComponentBuilder {
    private SearchAddressGeoSubViewModule module;

    private SearchAddressGeoSubViewComponentBuilder() {  
    }

    public SearchAddressGeoSubViewComponent build() {  
      // build throws IllegalStateException when setModule was never called.
      if (module == null) {
        throw new IllegalStateException("searchAddressGeoSubView_DaggerModule must be set");
      }
      return new DaggerSearchAddressGeoSubViewComponent(this);
    }

    public SearchAddressGeoSubViewComponentBuilder setModule(SearchAddressGeoSubViewModule module) {  
      // Null is refused with NullPointerException.
      if (module == null) {
        throw new NullPointerException("searchAddressGeoSubView_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
