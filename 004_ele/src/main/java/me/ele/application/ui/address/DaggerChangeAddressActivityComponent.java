/*
 * Component implementation that wires providers from a ChangeAddressActivityModule and uses them
 * to inject ChangeAddressActivity. The builder must receive a module before build. The constructor
 * then creates every provider once in initialize, and inject hands the activity to the resulting
 * members injector.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.TabService;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

public final class DaggerChangeAddressActivityComponent implements ChangeAddressActivityComponent {
  private Provider<Application> applicationProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<LocationApi> apiProvider;
  private Provider<UserService> cacheProvider;
  private Provider<SelectedCityHolder> cityHolderProvider;
  private Provider<UserService2> serviceProvider;
  private Provider<TabService> modelProvider;
  private MembersInjector<ChangeAddressActivity> injector;

  private DaggerChangeAddressActivityComponent(ChangeAddressActivityComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static ChangeAddressActivityComponentBuilder builder() {  
    return new ChangeAddressActivityComponentBuilder();
  }

  private void initialize(final ChangeAddressActivityComponentBuilder builder) {  
    this.applicationProvider = ChangeAddressActivityModule_ApplicationFactory.create(builder.module);
    // Providers are created in dependency order: the Retrofit provider takes the application
    // provider, and the API provider takes the Retrofit provider. Reordering these lines would
    // hand a not-yet-assigned null field to the next factory.
    this.retrofitProvider = ChangeAddressActivityModule_RetrofitFactory.create(builder.module, applicationProvider);
    this.apiProvider = ChangeAddressActivityModule_ApiFactory.create(builder.module, retrofitProvider);
    this.cacheProvider = ChangeAddressActivityModule_PresenterFactory.create(builder.module);
    this.cityHolderProvider = ChangeAddressActivityModule_AddressServiceFactory.create(builder.module);
    this.serviceProvider = ChangeAddressActivityModule_DataFactory.create(builder.module);
    this.modelProvider = ChangeAddressActivityModule_NavigatorFactory.create(builder.module);
    // Only five of the seven providers reach the injector; the application and Retrofit providers
    // serve only to build the API provider.
    this.injector = ChangeAddressActivity_MembersInjector.create(MembersInjectors.noOp(), apiProvider, cacheProvider, cityHolderProvider, serviceProvider, modelProvider);
  }

  @Override
  public void inject(ChangeAddressActivity activity) {  
    injector.injectMembers(activity);
  }

  public static final class ChangeAddressActivityComponentBuilder {
    private ChangeAddressActivityModule module;

    private ChangeAddressActivityComponentBuilder() {  
    }

    public ChangeAddressActivityComponent build() {  
      // build throws IllegalStateException if setModule was never called, so a component never
      // exists without its module.
      if (module == null) {
        throw new IllegalStateException("changeAddressActivity_DaggerModule must be set");
      }
      return new DaggerChangeAddressActivityComponent(this);
    }

    public ChangeAddressActivityComponentBuilder setModule(ChangeAddressActivityModule module) {  
      // A null module is refused at once with NullPointerException rather than being stored and
      // caught later in build.
      if (module == null) {
        throw new NullPointerException("changeAddressActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
