/*
 * Implements DDShareComponent. A builder takes the DDShareModule, and initialize wires a
 * ShareService factory over that module into the members injector that inject calls. The base
 * injector is a no-op, so only the shareService field of DDShareActivity is set. build must follow
 * setModule, or it throws IllegalStateException.
 */
package me.ele.application.ddapi;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.ShareService;
import me.ele.base.ui.BaseActivity;

public final class DaggerDDShareComponent implements DDShareComponent {
  private Provider<ShareService> shareServiceProvider;

  private MembersInjector<DDShareActivity> shareActivityInjector;

  private DaggerDDShareComponent(DaggerDDShareComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static DaggerDDShareComponentBuilder builder() {
    return new DaggerDDShareComponentBuilder();
  }

  private void initialize(final DaggerDDShareComponentBuilder builder) {
    // The factory is used directly, with no caching provider around it, so each injection calls
    // the module's provide method again.
    this.shareServiceProvider = DDShareServiceFactory.create(builder.module);

    this.shareActivityInjector =
        DDShareActivity_MembersInjector.create(
            MembersInjectors.<BaseActivity>noOp(), shareServiceProvider);

  }

  @Override
  public void inject(DDShareActivity shareActivity) {
    shareActivityInjector.injectMembers(shareActivity);
  }

  public static final class DaggerDDShareComponentBuilder {
    private DDShareModule module;

    private DaggerDDShareComponentBuilder() {}

    public DDShareComponent build() {
      // setModule already rejects null, so this check fires only when setModule was never called.
      if (module == null) {
        throw new IllegalStateException("dDShareActivity_DaggerModule must be set");
      }
      return new DaggerDDShareComponent(this);
    }

    public DaggerDDShareComponentBuilder setModule(DDShareModule module) {
      if (module == null) {
        throw new NullPointerException("dDShareActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
