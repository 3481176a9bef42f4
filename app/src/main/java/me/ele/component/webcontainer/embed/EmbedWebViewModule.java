/*
 * Supplies WebContainerImpl to the component. The constructor wraps the Activity in an OKProvider
 * once. Each provideWebService call then asks that provider's activity scope for its
 * WebContainerImpl singleton.
 */
package me.ele.component.webcontainer.embed;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Module;
import dagger.Provides;

import me.ele.component.web.WebContainerImpl;
import me.ele.component2.OKProvider;

@Module
public class EmbedWebViewModule {
  private static transient IpChange $ipChange;
  protected final OKProvider scope;

  public EmbedWebViewModule(Activity activity) {
    scope = OKProvider.ofActivity(activity);
  }

  @Provides
  public WebContainerImpl provideWebService() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "66581")) {
      return (WebContainerImpl) change.ipc$dispatch("66581", new Object[]{this});
    }
    // Goes through the activity scope on every call; the module itself keeps no instance.
    return scope.toActivityScope().getSingleton(WebContainerImpl.class);
  }
}
