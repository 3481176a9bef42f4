/*
 * Fills the webService field of an EmbedWebViewAdapter with a WebContainerImpl taken from the
 * Provider handed to create; injectMembers delegates to injectWebService, which queries the
 * provider once per call.
 */
package me.ele.component.webcontainer.embed;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class AdapterMembersInjector implements MembersInjector<EmbedWebViewAdapter> {
  private static transient IpChange $ipChange;
  /**
   * Queried anew on every injection, so the adapter gets whatever instance the provider returns at
   * that moment.
   */
  private final Provider<WebContainerImpl> webServiceProvider;

  public AdapterMembersInjector(Provider<WebContainerImpl> webServiceProvider) {  
    assert webServiceProvider != null;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public void injectMembers(EmbedWebViewAdapter instance) {  
    injectWebService(instance);
  }
  public void injectWebService(EmbedWebViewAdapter instance) {  
      IpChange change = $ipChange;
      // When the runtime reports a replacement for this method, the call goes there with this and
      // the instance, and the field is not set here.
      if (AndroidInstantRuntime.support(change, "66597")) {
          change.ipc$dispatch("66597", new Object[]{this, instance});
          return;
      }
    // A null instance is rejected before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.webService = webServiceProvider.get();
  }

  public static MembersInjector<EmbedWebViewAdapter> create(Provider<WebContainerImpl> webServiceProvider) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "66590")) {
          return (MembersInjector) change.ipc$dispatch("66590", new Object[]{webServiceProvider});
      }
    return new AdapterMembersInjector(webServiceProvider);
  }
}
