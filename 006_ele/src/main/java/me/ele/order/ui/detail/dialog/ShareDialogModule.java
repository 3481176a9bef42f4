/*
 * Provides the share dialog's dependencies from the ServiceLocator of the given Application: the
 * Application, UserService and ShareService come straight from its registry, while the
 * retrofit2.aa value and the WechatTimelineApi are built lazily through registry getOrCreate.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.service.share.ShareService;
import me.ele.UserService;
import me.ele.order.biz.api.WechatTimelineApi;

@Module
public class ShareDialogModule {

  protected final ServiceLocator host;

  public ShareDialogModule(Application application) {
    host = ServiceLocator.of(application);
  }

  @Provides
  public Application provideApplication() {
    return (Application) host.getRegistry().getApplication();
  }

  @Provides
  public WechatTimelineApi provideOrderService(final retrofit2.aa retrofit) {
    // The lookup is found now, but PrismHelper.createApi runs only when getOrCreate invokes the
    // factory, using the retrofit2.aa passed in.
    final MethodLookup lookup = MethodLookup.find(this, new Class[]{retrofit2.aa.class});
    return (WechatTimelineApi) host.getRegistry().getOrCreate(new Factory<WechatTimelineApi>() {
      @Override
      public WechatTimelineApi get() {
        return (WechatTimelineApi) PrismHelper.createApi(lookup, retrofit);
      }
    });
  }

  @Provides
  public UserService provideDialogService() {
    return (UserService) host.getRegistry().getInstance(UserService.class);
  }

  @Provides
  public ShareService provideShareConfig() {
    return (ShareService) host.getRegistry().getInstance(ShareService.class);
  }

  @Provides
  public retrofit2.aa provideRetrofit(final Application application) {
    // Unlike provideOrderService this passes an explicit key to getOrCreate, and the factory
    // builds the value from the Application only when called.
    return (retrofit2.aa) host.getRegistry().getOrCreate("retrofit2.Prism", new Factory<retrofit2.aa>() {
      @Override
      public retrofit2.aa get() {
        return PrismHelper.createRetrofit(application);
      }
    });
  }

}
