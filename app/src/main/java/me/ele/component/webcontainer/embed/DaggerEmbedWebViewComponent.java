/*
 * Wires an EmbedWebViewModule into adapter injection. Builder collects the module and build
 * rejects a missing one. The constructor's initialize then wraps the module in a WebServiceFactory
 * and wraps that factory in an AdapterMembersInjector. inject hands each adapter to that injector,
 * so every injection asks the module for a WebContainerImpl. setModule must be called before
 * build.
 */
package me.ele.component.webcontainer.embed;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class DaggerEmbedWebViewComponent implements EmbedWebViewComponent {
  private static transient IpChange $ipChange;

  /**
   * Created once per component in initialize and held by the injector built from it.
   */
  private Provider<WebContainerImpl> webServiceProvider;

  private MembersInjector<EmbedWebViewAdapter> embedWebViewAdapterMembersInjector;

  private DaggerEmbedWebViewComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "66593")) {
      return (Builder) change.ipc$dispatch("66593", new Object[0]);
    }
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "66603")) {
      change.ipc$dispatch("66603", new Object[]{this, builder});
      return;
    }
    // Order matters: the injector is built from this provider, so the provider must exist first.
    this.webServiceProvider = WebServiceFactory.create(builder.embedWebViewAdapter_DaggerModule);
    this.embedWebViewAdapterMembersInjector = AdapterMembersInjector.create(webServiceProvider);
  }

  @Override
  public void inject(EmbedWebViewAdapter adapter) {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "66617")) {
      change.ipc$dispatch("66617", new Object[]{this, adapter});
      return;
    }
    // Sets adapter.webService through the module's provideWebService; a null adapter makes the
    // injector throw NullPointerException.
    embedWebViewAdapterMembersInjector.injectMembers(adapter);
  }

  public static final class Builder {
    private static transient IpChange $ipChange;

    private EmbedWebViewModule embedWebViewAdapter_DaggerModule;

    private Builder() {  
    }

    public EmbedWebViewComponent build() {  
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "66565")) {
        return (EmbedWebViewComponent) change.ipc$dispatch("66565", new Object[]{this});
      }
      // Without a module the factory has no way to obtain a WebContainerImpl, so a component is
      // never built without one.
      if (embedWebViewAdapter_DaggerModule == null) {
        throw new IllegalStateException("embedWebViewAdapter_DaggerModule must be set");
      }
      return new DaggerEmbedWebViewComponent(this);
    }

    public Builder setModule(EmbedWebViewModule module) {  
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "66569")) {
        return (Builder) change.ipc$dispatch("66569", new Object[]{this, module});
      }
      // Rejecting null here means a module that was set is never null when build checks it; a
      // second call replaces the earlier module.
      if (module == null) {
        throw new NullPointerException("embedWebViewAdapter_DaggerModule");
      }
      this.embedWebViewAdapter_DaggerModule = module;
      return this;
    }
  }
}
