/*
 * Builds the injector for the JavaScript bridge. The Builder takes a required WebModule,
 * initialize derives four providers from it, and inject passes a bridge to a members injector fed
 * by those providers. A component can only be built after setModule has received a non-null
 * module.
 */
package me.ele.component.web;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountBridge;
import me.ele.service.account.SnsLauncher;
import me.ele.service.address.AddressService;

public final class DaggerJsImplComponent implements JsImplComponent {
  private Provider<Activity> activityProvider;

  private Provider<AddressService> serviceProvider;

  private Provider<AccountBridge> accountProvider;

  private Provider<SnsLauncher> userProvider;

  private MembersInjector<WebViewJsBridge> jsBridgeInjector;

  private DaggerJsImplComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The providers are created first because the members injector takes them when it is built, and
   * all four read from the same module instance.
   */
  private void initialize(final Builder builder) {  
    this.activityProvider = ActivityFactory.createFactory(builder.module);
    this.serviceProvider = ServiceFactory2.createFactory(builder.module);
    this.accountProvider = AccountFactory.create(builder.module);
    this.userProvider = AccountServiceFactory.createFactory(builder.module);
    this.jsBridgeInjector = me.ele.component.web.WebMembersInjector.create(activityProvider, serviceProvider, accountProvider, userProvider);
  }

  @Override
  public void inject(WebViewJsBridge webViewJsBridge) {
    // Fills the bridge's injected members from the four providers set up in initialize.
    jsBridgeInjector.injectMembers(webViewJsBridge);
  }

  public static final class Builder {
    private WebModule module;

    private Builder() {  
    }

    public JsImplComponent build() {  
      // Building without a module throws here instead of handing null to the provider factories.
      if (module == null) {
        throw new IllegalStateException("jsImpl_DaggerModule must be set");
      }
      return new DaggerJsImplComponent(this);
    }

    /**
     * A null argument throws at once, while a module that was never set fails only at build.
     */
    public Builder setModule(WebModule module) {  
      if (module == null) {
        throw new NullPointerException("jsImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
