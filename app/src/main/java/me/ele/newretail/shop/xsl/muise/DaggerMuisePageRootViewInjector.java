/*
 * Builds the injector for MuisePageRootView. The nested builder requires a
 * MuisePageRootViewModule, and build throws IllegalStateException without one. Construction wires
 * a provider that asks that module for a WebContainerImpl, then hands the provider to a members
 * injector. injectMembers forwards to that members injector, which fills the view's mJsImpl field.
 */
package me.ele.newretail.shop.xsl.muise;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class DaggerMuisePageRootViewInjector implements MuisePageRootViewInjector {

  private Provider<WebContainerImpl> jsImplProvider;
  private MembersInjector<MuisePageRootView> membersInjector;

  private DaggerMuisePageRootViewInjector(MuisePageRootViewBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static MuisePageRootViewBuilder builder() {
    return new MuisePageRootViewBuilder();
  }

  /**
   * The provider must be created first because the members injector receives it. The
   * FrameLayout-level step is given a no-op injector, so only mJsImpl is actually filled.
   */
  private void initialize(final MuisePageRootViewBuilder builder) {
    this.jsImplProvider =
        MuisePageRootViewJsImplFactory.create(builder.module);

    this.membersInjector =
        MuisePageRootViewMembersInjector.create((MembersInjector) MembersInjectors.noOp(), jsImplProvider);
  }

  @Override
  public void injectMembers(MuisePageRootView view) {
    membersInjector.injectMembers(view);
  }

  public static final class MuisePageRootViewBuilder {
    private MuisePageRootViewModule module;

    private MuisePageRootViewBuilder() {}

    public MuisePageRootViewInjector build() {
      if (module == null) {
        throw new IllegalStateException("muisePageRootView_DaggerModule must be set");
      }
      return new DaggerMuisePageRootViewInjector(this);
    }

    public MuisePageRootViewBuilder setModule(MuisePageRootViewModule module) {
      if (module == null) {
        throw new NullPointerException("muisePageRootView_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
