/*
 * Dagger module that looks up the activity's OKProvider once, at construction, and supplies
 * WebContainerImpl instances created within that activity's scope.
 */
package me.ele.component.webcontainer.view2;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.WebContainerImpl;
import me.ele.component2.OKProvider;

@Module
public class AppUC2WebViewModule {

  protected final OKProvider componentHost;

  public AppUC2WebViewModule(Activity activity) {
    this.componentHost = OKProvider.ofActivity(activity);
  }

  @Provides
  public WebContainerImpl provideWebService() {
    return componentHost.toActivityScope().createInstance(WebContainerImpl.class);
  }

}
