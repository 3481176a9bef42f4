/*
 * Fills the dependencies of a MuisePageRootView by running the FrameLayout members injector on it
 * and then setting its mJsImpl field from the JsApi provider. The provider is asked again on each
 * injection.
 */
package me.ele.newretail.shop.xsl.muise;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.JsApi;

public final class PageRootViewMembersInjector implements MembersInjector<MuisePageRootView> {
  private final MembersInjector<FrameLayout> frameLayoutInjector;
  private final Provider<JsApi> jsImplProvider;

  public PageRootViewMembersInjector( MembersInjector<FrameLayout> frameLayoutInjector,  Provider<JsApi> jsImplProvider) {
    // Asserts run only when the JVM has assertions enabled; otherwise null arguments are stored
    // and fail later, at injection.
    assert frameLayoutInjector != null;
    this.frameLayoutInjector = frameLayoutInjector;
    assert jsImplProvider != null;
    this.jsImplProvider = jsImplProvider;
  }

  @Override
  public void injectMembers( MuisePageRootView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The FrameLayout members are injected before the view's own field is set.
    frameLayoutInjector.injectMembers(instance);
    instance.mJsImpl = jsImplProvider.get();
  }

  public static MembersInjector<MuisePageRootView> create( MembersInjector<FrameLayout> frameLayoutInjector,  Provider<JsApi> jsImplProvider) {
    return new PageRootViewMembersInjector(frameLayoutInjector, jsImplProvider);
  }

  /**
   * Delegates to injectMembers, including its null check.
   */
  public void injectPageRoot( MuisePageRootView instance) {
    injectMembers(instance);
  }
}
