/*
 * Provides ShareService to the share component by asking the activity's service locator for it and
 * casting the result.
 */
package me.ele.application.ddapi;

import android.app.Activity;

import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.ShareService;

@dagger.Module public class DDShareModule {

   protected final ServiceLocator serviceLocator;

   public DDShareModule(Activity activity) {
      // The locator is looked up once, when the module is built, and reused by every provide call.
      serviceLocator = ServiceLocator.forActivity(activity);
   }

   @Provides public ShareService provideShareService() {
      return (ShareService)serviceLocator.getManager().getService(ShareService.class);
   }
}
