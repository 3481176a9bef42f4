/*
 * Component implementation that injects SearchAddressTabView with one SelectedCityHolder provider
 * taken from a SearchAddressTabViewModule, which the builder requires before build.
 */
package me.ele.application.ui.address;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerSearchAddressTabViewComponent implements SearchAddressTabViewComponent {
  private Provider<SelectedCityHolder> cityHolderProvider;
  private MembersInjector<SearchAddressTabView> injector;

  private DaggerSearchAddressTabViewComponent(SearchAddressTabViewComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static SearchAddressTabViewComponentBuilder builder() {  
    return new SearchAddressTabViewComponentBuilder();
  }

  private void initialize(final SearchAddressTabViewComponentBuilder builder) {  
    // The city holder provider depends only on the module, and it is the only provider this
    // component creates.
    this.cityHolderProvider = AddressServiceTabProviderFactory.create(builder.module);
    // The injector receives only the city holder provider and a no-op base injector.
    this.injector = SearchAddressTabView_MembersInjector.create(MembersInjectors.noOp(), cityHolderProvider);
  }

  @Override
  public void inject(SearchAddressTabView view) {  
    // Each call runs the injector against the given view.
    injector.injectMembers(view);
  }

  public static final class SearchAddressTabViewComponentBuilder {
    private SearchAddressTabViewModule module;

    private SearchAddressTabViewComponentBuilder() {  
    }

    public SearchAddressTabViewComponent build() {  
      // build throws IllegalStateException if no module was stored.
      if (module == null) {
        throw new IllegalStateException("searchAddressTabView_DaggerModule must be set");
      }
      return new DaggerSearchAddressTabViewComponent(this);
    }

    public SearchAddressTabViewComponentBuilder setModule(SearchAddressTabViewModule module) {  
      // setModule throws NullPointerException on null and returns the builder so calls can chain.
      if (module == null) {
        throw new NullPointerException("searchAddressTabView_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
