/*
 * Provides MarketingBizService by asking the ServiceLocator container, obtained from the
 * Application at construction, for the service registered under that interface on each call.
 */
package me.ele.marketing.biz.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class LaunchAdModule {

  protected final ServiceLocator prism;

  public LaunchAdModule(final Application application) {
    prism = ServiceLocator.from(application);
  }

  @Provides
  public MarketingBizService provideLaunchAdService() {
    return (MarketingBizService) prism.getContainer().getService(MarketingBizService.class);
  }
}
