/*
 * Component implementation that injects SelectCityFragment from a SelectCityFragmentModule.
 * initialize creates three providers: a Retrofit-backed API chain, a fragment provider from which
 * an AddressEmptyListener provider is derived, and a city holder provider. The builder requires a
 * module before build.
 */
package me.ele.application.ui.address;

import android.app.Application;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

public final class DaggerSelectCityFragmentComponent implements SelectCityFragmentComponent {
  private Provider<Application> applicationProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<LocationApi> apiProvider;
  private Provider<Fragment> fragmentProvider;
  private Provider<AddressEmptyListener> presenterProvider;
  private Provider<SelectedCityHolder> cityHolderProvider;
  private MembersInjector<SelectCityFragment> injector;

  private DaggerSelectCityFragmentComponent(SelectCityFragmentComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static SelectCityFragmentComponentBuilder builder() {  
    return new SelectCityFragmentComponentBuilder();
  }

  private void initialize(final SelectCityFragmentComponentBuilder builder) {  
    this.applicationProvider = SelectCityFragmentModule_ApplicationFactory.create(builder.module);
    // Each create call reads the provider assigned just before it, so application, Retrofit and
    // API must be set in this order.
    this.retrofitProvider = SelectCityFragmentModule_RetrofitFactory.create(builder.module, applicationProvider);
    this.apiProvider = SelectCityFragmentModule_ApiFactory.create(builder.module, retrofitProvider);
    this.fragmentProvider = SelectCityFragmentModule_FragmentFactory.create(builder.module);
    // The empty-listener provider takes the fragment provider, so the fragment provider must
    // already be assigned.
    this.presenterProvider = SelectCityFragmentModule_FragmentServiceFactory.create(builder.module, fragmentProvider);
    this.cityHolderProvider = SelectCityFragmentModule_AddressServiceFactory.create(builder.module);
    // The injector receives the API, empty-listener and city holder providers; the base injector
    // is a no-op.
    this.injector = SelectCityFragment_MembersInjector.create(MembersInjectors.noOp(), apiProvider, presenterProvider, cityHolderProvider);
  }

  @Override
  public void inject(SelectCityFragment fragment) {  
    injector.injectMembers(fragment);
  }

  public static final class SelectCityFragmentComponentBuilder {
    private SelectCityFragmentModule module;

    private SelectCityFragmentComponentBuilder() {  
    }

    public SelectCityFragmentComponent build() {  
      // build throws IllegalStateException while no module is set.
      if (module == null) {
        throw new IllegalStateException("selectCityFragment_DaggerModule must be set");
      }
      return new DaggerSelectCityFragmentComponent(this);
    }

    public SelectCityFragmentComponentBuilder setModule(SelectCityFragmentModule module) {  
      // Null is refused with NullPointerException.
      if (module == null) {
        throw new NullPointerException("selectCityFragment_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
