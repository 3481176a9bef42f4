/*
 * Adapts EmbedWebViewModule to Dagger's Factory. get goes through createWebService to
 * module.provideWebService with no caching, so every get reaches the module. create is the static
 * entry that DaggerEmbedWebViewComponent.initialize uses.
 */
package me.ele.component.webcontainer.embed;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerImpl;

public final class WebServiceFactory implements Factory<WebContainerImpl> {
  private static transient IpChange $ipChange;
  private final EmbedWebViewModule module;

  public WebServiceFactory(EmbedWebViewModule module) {  
    // Java assertions are normally off on Android, so in practice a null module surfaces only
    // later, as a NullPointerException in createWebService.
    assert module != null;
    this.module = module;
  }

  @Override
  public WebContainerImpl get() {  
    return createWebService();
  }

  public WebContainerImpl createWebService() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "66598")) {
          // When a replacement is registered, it produces the service and the module is not
          // consulted.
          return (WebContainerImpl) change.ipc$dispatch("66598", new Object[]{this});
      }
    return module.provideWebService();
  }

  public static Factory<WebContainerImpl> create(EmbedWebViewModule module) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "66586")) {
          return (Factory) change.ipc$dispatch("66586", new Object[]{module});
      }
    return new WebServiceFactory(module);
  }
}
