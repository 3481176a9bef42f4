/*
 * Supplies the marketing dependencies from a ServiceLocator container obtained from the
 * Application. The six API methods share one shape: each captures the injected aa instance and a
 * MethodLookup of this module. It then hands the container an anonymous Factory whose get() builds
 * the API through PrismHelper. Session, location and the Application itself are read straight from
 * the container. The aa instance goes through getOrCreateNamed under the key "retrofit2.Prism".
 */
package me.ele.marketing.biz.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.UserService;
import me.ele.service.address.AddressService;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.MethodLookup;
import me.ele.marketing.biz.api.BatchApi;
import me.ele.marketing.biz.api.LaunchAdApi;
import me.ele.marketing.biz.api.NewUserApi;
import me.ele.marketing.biz.api.PopupApi;
import me.ele.marketing.biz.api.SoloGenerateApi;
import me.ele.marketing.biz.api.StartupHongbaoApi;

import retrofit2.aa;

@Module
public class MarketingBizModule {

  /**
   * Set once in the constructor and used by every provider method below.
   */
  protected final ServiceLocator prism;

  public MarketingBizModule(final Application application) {
    prism = ServiceLocator.from(application);
  }

  @Provides
  public Application provideApplication() {
    return (Application) prism.getContainer().getApplication();
  }

  @Provides
  public LaunchAdApi provideMarketingApi(final aa retrofit) {
    // The lookup is built from this module and the single parameter type aa.class, which matches
    // the one parameter of this method. The other five API methods repeat this line.
    final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
    // The factory body runs only if the container invokes get(). Whatever getOrCreate returns is
    // cast to LaunchAdApi, so an object of another type throws ClassCastException here.
    return (LaunchAdApi) prism.getContainer().getOrCreate(new Factory<LaunchAdApi>() {
      @Override
      public LaunchAdApi get() {
        return (LaunchAdApi) PrismHelper.createService(lookup, retrofit);
      }
    });
  }

  @Provides
  public StartupHongbaoApi provideSearchApi(final aa retrofit) {
    final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
    return (StartupHongbaoApi) prism.getContainer().getOrCreate(new Factory<StartupHongbaoApi>() {
      @Override
      public StartupHongbaoApi get() {
        return (StartupHongbaoApi) PrismHelper.createService(lookup, retrofit);
      }
    });
  }

  @Provides
  public SoloGenerateApi provideCartApi(final aa retrofit) {
    final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
    return (SoloGenerateApi) prism.getContainer().getOrCreate(new Factory<SoloGenerateApi>() {
      @Override
      public SoloGenerateApi get() {
        return (SoloGenerateApi) PrismHelper.createService(lookup, retrofit);
      }
    });
  }

  @Provides
  public PopupApi provideOrderApi(final aa retrofit) {
    final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
    return (PopupApi) prism.getContainer().getOrCreate(new Factory<PopupApi>() {
      @Override
      public PopupApi get() {
        return (PopupApi) PrismHelper.createService(lookup, retrofit);
      }
    });
  }

  @Provides
  public NewUserApi provideRecordApi(final aa retrofit) {
    final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
    return (NewUserApi) prism.getContainer().getOrCreate(new Factory<NewUserApi>() {
      @Override
      public NewUserApi get() {
        return (NewUserApi) PrismHelper.createService(lookup, retrofit);
      }
    });
  }

  @Provides
  public BatchApi provideBatchApi(final aa retrofit) {
    final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
    return (BatchApi) prism.getContainer().getOrCreate(new Factory<BatchApi>() {
      @Override
      public BatchApi get() {
        // Unlike the other five API providers, BatchApi is built with createBatchService rather
        // than createService.
        return (BatchApi) PrismHelper.createBatchService(lookup, retrofit);
      }
    });
  }

  @Provides
  public UserService provideSession() {
    // The session comes from getInstance by class, while the location below comes from getService;
    // these are two different container calls.
    return (UserService) prism.getContainer().getInstance(UserService.class);
  }

  @Provides
  public AddressService provideLocation() {
    return (AddressService) prism.getContainer().getService(AddressService.class);
  }

  @Provides
  public aa provideRetrofit(final Application application) {
    // The anonymous factory captures the injected Application and is handed to the container under
    // a fixed name rather than by type.
    return (aa) prism.getContainer().getOrCreateNamed("retrofit2.Prism", new Factory<aa>() {
      @Override
      public aa get() {
        return PrismHelper.createRetrofit(application);
      }
    });
  }
}
