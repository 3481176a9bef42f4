/*
 * Injects an AppUC2WebView in two steps: the FrameLayout superclass injector runs first, then the
 * js field is filled from the WebContainerImpl provider. The static create method is the entry
 * point that wires both dependencies.
 */
package me.ele.component.webcontainer.view2;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class AppUC2WebView_MembersInjector implements MembersInjector<AppUC2WebView>{
  
  private final MembersInjector<FrameLayout> frameLayoutInjector;
  private final Provider<WebContainerImpl> webServiceProvider;
  
  public AppUC2WebView_MembersInjector(
      MembersInjector<FrameLayout> frameLayoutInjector, 
      Provider<WebContainerImpl> webServiceProvider) { 
    // These asserts take effect only when Java assertions are enabled, so null dependencies are
    // not otherwise rejected here.
    assert frameLayoutInjector != null;
    this.frameLayoutInjector = frameLayoutInjector;
    assert webServiceProvider != null;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public void injectMembers(AppUC2WebView instance) {
    injectView(instance);
  }

  public void injectView(AppUC2WebView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    frameLayoutInjector.injectMembers(instance);
    // The provider is called on every injection; whether that yields a shared container or a new
    // one is up to the module behind it.
    instance.js = webServiceProvider.get();
  }

  public static MembersInjector<AppUC2WebView> create(
      MembersInjector<FrameLayout> frameLayoutInjector, 
      Provider<WebContainerImpl> webServiceProvider) { 
    return new AppUC2WebView_MembersInjector(frameLayoutInjector, webServiceProvider);
  }
}
