package me.ele.component.webcontainer.embed;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class EmbedWebViewAdapterMembersInjector
    implements MembersInjector<EmbedWebViewAdapter> {
  private final Provider<WebContainerImpl> webProvider;

  public EmbedWebViewAdapterMembersInjector(Provider<WebContainerImpl> webProvider) {
    assert webProvider != null;
    this.webProvider = webProvider;
  }

  @Override
  public void injectMembers(EmbedWebViewAdapter instance) {
    injectWebService(instance);
  }

  /**
   * A null adapter is rejected with NullPointerException before the provider is touched, so no
   * service is created for it.
   */
  public void injectWebService(EmbedWebViewAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection overwrites webService with a new result from the provider.
    instance.webService = webProvider.get();
  }

  public static MembersInjector<EmbedWebViewAdapter> create(
      Provider<WebContainerImpl> webProvider) {
    return new EmbedWebViewAdapterMembersInjector(webProvider);
  }
}
