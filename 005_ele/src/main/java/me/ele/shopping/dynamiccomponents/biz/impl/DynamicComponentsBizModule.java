/*
 * Supplies the application, user and location services, the aa value and the two api objects, all
 * through the ServiceLocator taken from the application in the constructor. Each api object is
 * built by PrismHelper from a MethodLookup on this module and the given aa, inside a Factory
 * handed to the registry's singleton method. The aa value is likewise built inside a Factory
 * handed to keyedSingleton under one fixed key.
 */
package me.ele.shopping.dynamiccomponents.biz.impl;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.shopping.dynamiccomponents.biz.api.BizApi;
import me.ele.shopping.dynamiccomponents.biz.api.ComponentApi;

import retrofit2.aa;

@SuppressWarnings("unused")
@Module
public class DynamicComponentsBizModule {

  protected final ServiceLocator services;

  public DynamicComponentsBizModule(Application application) {
    services = ServiceLocator.of(application);
  }

  @Provides
  public Application provideApplication() {
    return (Application) services.getRegistry().getApplication();
  }

  @Provides
  public UserService provideUser() {
    return services.getRegistry().get(UserService.class);
  }

  @Provides
  public UserService2 provideLocation() {
    return services.getRegistry().find(UserService2.class);
  }

  @Provides
  public ComponentApi provideApi(final aa retrofit) {
    // The lookup is built on every provideApi call, but PrismHelper.create runs only inside the
    // Factory's get.
    final MethodLookup lookup =
        MethodLookup.of(this, new Class<?>[] {
            aa.class
        });

    return services.getRegistry().singleton(new Factory<ComponentApi>() {
      @Override
      public ComponentApi get() {
        return (ComponentApi) PrismHelper.create(lookup, retrofit);
      }
    });
  }

  @Provides
  public BizApi provideSimpleApi(final aa retrofit) {
    final MethodLookup lookup =
        MethodLookup.of(this, new Class<?>[] {
            aa.class
        });

    return services.getRegistry().singleton(new Factory<BizApi>() {
      @Override
      public BizApi get() {
        return (BizApi) PrismHelper.create(lookup, retrofit);
      }
    });
  }

  @Provides
  public aa provideRetrofit(final Application application) {
    // The key string is the same on every call, so each module instance asks the registry for the
    // entry under that one key.
    return services.getRegistry().keyedSingleton("retrofit2.Prism", new Factory<aa>() {
      @Override
      public aa get() {
        return PrismHelper.createClient(application);
      }
    });
  }
}
