/*
 * Dagger component implementation. The Builder takes the required AppUC2WebViewModule, and
 * initialize wires a web-service factory over it plus a members injector with a no-op FrameLayout
 * step; inject then hands each view to that injector.
 */
package me.ele.component.webcontainer.view2;

import android.widget.FrameLayout;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class DaggerAppUC2WebViewComponent implements AppUC2WebViewComponent {
  private MembersInjector<AppUC2WebView> membersInjector;

  private Provider<WebContainerImpl> webServiceProvider;

  private DaggerAppUC2WebViewComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The provider must be built before the injector, because the injector captures it.
   */
  private void initialize(final Builder builder) {

    this.webServiceProvider =
        AppUC2WebViewModule_ProvideWebServiceFactory.create(builder.appUC2WebViewModule);

    this.membersInjector =
        AppUC2WebView_MembersInjector.create(
            MembersInjectors.<FrameLayout>noOp(), webServiceProvider);
  }

  @Override
  public void inject(AppUC2WebView appUC2WebWrapper) {
    membersInjector.injectMembers(appUC2WebWrapper);
  }

  public static final class Builder {
    private AppUC2WebViewModule appUC2WebViewModule;

    private Builder() {}

    public AppUC2WebViewComponent build() {
      // build fails fast when the module was never set, since there is no default module to fall
      // back on.
      if (appUC2WebViewModule == null) {
        throw new IllegalStateException("appUC2WebView_DaggerModule must be set");
      }
      return new DaggerAppUC2WebViewComponent(this);
    }

    public Builder appUC2WebViewModule(AppUC2WebViewModule appUC2WebViewModule) {
      if (appUC2WebViewModule == null) {
        throw new NullPointerException("appUC2WebView_DaggerModule");
      }
      this.appUC2WebViewModule = appUC2WebViewModule;
      return this;
    }
  }
}
