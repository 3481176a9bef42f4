/*
 * Fills the injected fields of a MuiseContainerActivity: it runs the ContentLoadingActivity
 * injector for inherited fields, then sets webContext from the WebViewJsBridge provider. The
 * static create method only wraps the constructor.
 */
package me.ele.newretail.muise;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.component.web.WebViewJsBridge;

public final class MuiseContainerActivityMembersInjector implements MembersInjector<MuiseContainerActivity> {
  private final MembersInjector<ContentLoadingActivity> contentLoadingInjector;
  private final Provider<WebViewJsBridge> webProvider;

  public MuiseContainerActivityMembersInjector(
      MembersInjector<ContentLoadingActivity> contentLoadingInjector,
      Provider<WebViewJsBridge> webProvider) {
    // These assert checks run only when Java assertions are enabled, so they do not reject null in
    // a normal run.
    assert contentLoadingInjector != null;
    this.contentLoadingInjector = contentLoadingInjector;
    assert webProvider != null;
    this.webProvider = webProvider;
  }

  @Override
  public void injectMembers(MuiseContainerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    contentLoadingInjector.injectMembers(instance);
    // A bridge is fetched from the provider on every injection; whether it is a new or shared
    // instance depends on the provider.
    instance.webContext = webProvider.get();
  }

  public static MembersInjector<MuiseContainerActivity> create(
      MembersInjector<ContentLoadingActivity> contentLoadingInjector,
      Provider<WebViewJsBridge> webProvider) {
    return new MuiseContainerActivityMembersInjector(contentLoadingInjector, webProvider);
  }
}
