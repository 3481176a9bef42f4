/*
 * Fills a MuisePageRootView in two steps: the FrameLayout-level injector runs first, then mJsImpl
 * is set from the WebContainerImpl provider. The injector component obtains one through create,
 * passing a no-op FrameLayout injector.
 */
package me.ele.newretail.shop.xsl.muise;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class MuisePageRootViewMembersInjector implements MembersInjector<MuisePageRootView> {

  private final MembersInjector<FrameLayout> frameInjector;
  private final Provider<WebContainerImpl> jsImplProvider;

  public MuisePageRootViewMembersInjector(
      MembersInjector<FrameLayout> frameInjector,
      Provider<WebContainerImpl> jsImplProvider) {
    assert frameInjector != null;
    this.frameInjector = frameInjector;
    assert jsImplProvider != null;
    this.jsImplProvider = jsImplProvider;
  }

  @Override
  public void injectMembers(MuisePageRootView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    frameInjector.injectMembers(instance);
    // The provider is queried once per injection, so each injected view receives its own get()
    // result rather than a shared field.
    instance.mJsImpl = jsImplProvider.get();
  }

  public static MembersInjector<MuisePageRootView> create(
      MembersInjector<FrameLayout> frameInjector,
      Provider<WebContainerImpl> jsImplProvider) {
    return new MuisePageRootViewMembersInjector(frameInjector, jsImplProvider);
  }
}
