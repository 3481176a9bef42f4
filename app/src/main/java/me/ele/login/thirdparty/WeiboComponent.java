/*
 * Wires a WeiboLoginManager. The builder requires a ThirdPartyModule, and initialize() builds an
 * Application provider from WeiboApplicationFactory and a LoginBiz provider from
 * LoginServiceFactory on that one module. WeiboMembersInjector combines the two providers.
 * inject() writes context and loginService into the given manager, asking both providers again on
 * every call.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.login.biz.LoginBiz;

public final class WeiboComponent implements ThirdPartyComponent {
  private Provider<Application> applicationProvider;

  private Provider<LoginBiz> loginManagerProvider;

  private MembersInjector<WeiboLoginManager> membersInjector;

  private WeiboComponent(WeiboComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static WeiboComponentBuilder builder() {  
    return new WeiboComponentBuilder();
  }

  private void initialize(final WeiboComponentBuilder builder) {  
    this.applicationProvider = WeiboApplicationFactory.create(builder.weiboModule);
    // Both providers share builder.weiboModule, so the Application and the LoginBiz come from the
    // same module instance.
    this.loginManagerProvider = LoginServiceFactory.create(builder.weiboModule);
    this.membersInjector = WeiboMembersInjector.create(applicationProvider, loginManagerProvider);
  }

  @Override
  public void inject(WeiboLoginManager weiboLoginManager) {  
    membersInjector.injectMembers(weiboLoginManager);
  }

  public static final class WeiboComponentBuilder {
    private ThirdPartyModule weiboModule;
    
    private WeiboComponentBuilder() {
    }
    
    /**
     * build() is the only way to get a WeiboComponent, and it refuses to proceed without a module.
     */
    public ThirdPartyComponent build() {
      if (weiboModule == null) {
        throw new IllegalStateException("weiboApi_DaggerModule must be set");
      }
      return new WeiboComponent(this);
    }
    
    public WeiboComponentBuilder setWeiboModule(ThirdPartyModule weiboModule) {
      if (weiboModule == null) {
        throw new NullPointerException("weiboApi_DaggerModule");
      }
      this.weiboModule = weiboModule;
      return this;
    }
  }
}
