/*
 * Dagger members injector that sets the service field of a WebJsBridge from a provider of
 * WebContainerJsImpl.
 */
package me.ele.component.webcontainer.bridge;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerJsImpl;

public final class JsBridgeMembersInjector implements MembersInjector<WebJsBridge> {
  private final Provider<WebContainerJsImpl> webProvider;

  public JsBridgeMembersInjector(Provider<WebContainerJsImpl> webProvider) {
    // Checked only when Java assertions are enabled.
    assert webProvider != null;
    this.webProvider = webProvider;
  }

  @Override
  public void injectMembers(WebJsBridge instance) {
    injectWeb(instance);
  }

  public static MembersInjector<WebJsBridge> create(Provider<WebContainerJsImpl> webProvider) {
    return new JsBridgeMembersInjector(webProvider);
  }

  public void injectWeb(WebJsBridge instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider for a value, and whatever it returns replaces the field.
    instance.service =
        webProvider.get();
  }
}
