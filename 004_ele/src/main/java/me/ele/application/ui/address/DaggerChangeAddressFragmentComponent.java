/*
 * Component implementation that builds providers from a ChangeAddressFragmentModule and injects
 * ChangeAddressFragment with them. setModule must be called before build, and all providers are
 * created once per component in initialize.
 */
package me.ele.application.ui.address;

import android.app.Application;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.AddressConfig;
import me.ele.UserService;
import me.ele.application.biz.api.AddressApi;
import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

public final class DaggerChangeAddressFragmentComponent implements ChangeAddressFragmentComponent {
  private Provider<Fragment> fragmentProvider;
  private Provider<AddressSelectionListener> presenterProvider;
  private Provider<UserService> cacheProvider;
  private Provider<Application> applicationProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<AddressApi> bizApiProvider;
  private Provider<LocationApi> apiProvider;
  private Provider<AddressConfig> configProvider;
  private MembersInjector<ChangeAddressFragment> injector;

  private DaggerChangeAddressFragmentComponent(ChangeAddressFragmentComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static ChangeAddressFragmentComponentBuilder builder() {  
    return new ChangeAddressFragmentComponentBuilder();
  }

  private void initialize(final ChangeAddressFragmentComponentBuilder builder) {  
    this.fragmentProvider = HostFragmentFactory.create(builder.module);
    // The selection listener is derived from the fragment provider, so the fragment provider must
    // be assigned first.
    this.presenterProvider = ChangeAddressFragmentModule_SelectionListenerFactory.create(builder.module, fragmentProvider);
    this.cacheProvider = ChangeAddressFragmentModule_UserServiceFactory.create(builder.module);
    this.applicationProvider = ApplicationContextFactory.create(builder.module);
    // The AddressApi and LocationApi providers below both receive this same Retrofit provider.
    this.retrofitProvider = RetrofitServiceFactory.create(builder.module, applicationProvider);
    this.bizApiProvider = AddressApiFactory.create(builder.module, retrofitProvider);
    this.apiProvider = ChangeAddressFragmentModule_ApiFactory.create(builder.module, retrofitProvider);
    this.configProvider = ChangeAddressFragmentModule_AddressConfigFactory.create(builder.module);
    // The injector receives five providers; the fragment, application and Retrofit providers are
    // only intermediate inputs.
    this.injector = ChangeAddressFragment_MembersInjector.create(MembersInjectors.noOp(), presenterProvider, cacheProvider, bizApiProvider, apiProvider, configProvider);
  }

  @Override
  public void inject(ChangeAddressFragment fragment) {  
    // Each inject call reruns the injector, which queries the providers again for that fragment.
    injector.injectMembers(fragment);
  }

  public static final class ChangeAddressFragmentComponentBuilder {
    private ChangeAddressFragmentModule module;

    private ChangeAddressFragmentComponentBuilder() {  
    }

    public ChangeAddressFragmentComponent build() {  
      // Without a module, build throws IllegalStateException instead of producing a component with
      // null providers.
      if (module == null) {
        throw new IllegalStateException("changeAddressFragment_DaggerModule must be set");
      }
      return new DaggerChangeAddressFragmentComponent(this);
    }

    public ChangeAddressFragmentComponentBuilder setModule(ChangeAddressFragmentModule module) {  
      // Null is rejected immediately with NullPointerException.
      if (module == null) {
        throw new NullPointerException("changeAddressFragment_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
