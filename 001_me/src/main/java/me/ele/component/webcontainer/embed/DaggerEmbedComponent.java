/*
 * Connects EmbedModule to EmbedWebViewAdapter by hand in Dagger's style. The builder must receive
 * a module before build. initialize wraps it in a WebContainerJsImpl provider and hands that
 * provider to a members injector. inject then assigns the adapter's webService field.
 */
package me.ele.component.webcontainer.embed;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerJsImpl;

public final class DaggerEmbedComponent implements EmbedComponent {
  private Provider<WebContainerJsImpl> webProvider;

  private MembersInjector<EmbedWebViewAdapter> injector;

  private DaggerEmbedComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The provider keeps no value, so every injection calls module.provideWebService again.
    this.webProvider = ProvideWebServiceFactory.create(builder.module);

    this.injector = EmbedWebViewAdapterMembersInjector.create(webProvider);
  }

  @Override
  public void inject(EmbedWebViewAdapter embedWebViewAdapter) {
    injector.injectMembers(embedWebViewAdapter);
  }

  public static final class Builder {
    private EmbedModule module;

    private Builder() {
    }

    public EmbedComponent build() {
      // build throws IllegalStateException if module was never set, so a component always has a
      // module.
      if (module == null) {
        throw new IllegalStateException("embedWebViewAdapter_DaggerModule must be set");
      }
      return new DaggerEmbedComponent(this);
    }

    public Builder module(EmbedModule module) {
      if (module == null) {
        throw new NullPointerException("embedWebViewAdapter_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
