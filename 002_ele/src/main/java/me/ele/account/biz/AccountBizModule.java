/*
 * Supplies the OAuth-side bindings (application, Retrofit, AppAuthApi, AccountInfo) by reading
 * each from the registry of a ServiceLocator made for the given application. For Retrofit and
 * AppAuthApi it also passes the registry a Factory whose provide() builds the object through
 * PrismHelper.
 */
package me.ele.account.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.AccountInfo;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.MethodLookup;
import me.ele.account.biz.api.AppAuthApi;
import retrofit2.Retrofit;

@Module
public class AccountBizModule {
  protected final ServiceLocator locator;


  public AccountBizModule(Application application) {
    this.locator = ServiceLocator.of(application);
  }

  @Provides
  public Application provideApplication() {
    return (Application) locator.getRegistry().getApplication();
  }

  @Provides
  public AppAuthApi provideAccountApi(final Retrofit retrofit) {
    // Finds a method on this module that takes a Retrofit; the lookup result is handed with the
    // Retrofit to PrismHelper.createService to build the AppAuthApi.
    final MethodLookup finder = MethodLookup.find(this, new Class[]{Retrofit.class});
    return (AppAuthApi) locator.getRegistry().get(new Factory<AppAuthApi>() {
      @Override
      public AppAuthApi get() {
        return provide();
      }

      public AppAuthApi provide() {
        return (AppAuthApi) (AppAuthApi) PrismHelper.createService(finder, retrofit);
      }
    });
  }

  @Provides
  public AccountInfo provideAccountInfo() {
    // Fetched by class alone, with no factory, unlike the AppAuthApi and Retrofit providers beside
    // it.
    return (AccountInfo) locator.getRegistry().get(AccountInfo.class);
  }

  @Provides
  public Retrofit provideRetrofit(final Application application) {
    // Looked up in the registry under a fixed key, with a factory for creating it
    return (Retrofit) locator.getRegistry().get("retrofit2.Prism", new Factory<Retrofit>() {
      @Override
      public Retrofit get() {
        return provide();
      }

      public Retrofit provide() {
        return PrismHelper.createRetrofit(application);
      }
    });
  }
}
