/*
 * Fills WeixinApi's injected fields. The builder demands a WeixinModule, and initialize() builds
 * an Application provider and a LoginBiz provider over that module. WeixinMembersInjector combines
 * the two providers. inject() writes application and loginManager into the given WeixinApi,
 * drawing fresh values from the module on each call, since neither the factories nor the module
 * cache them.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.login.biz.LoginBiz;

public final class WeixinComponent implements WeixinInjector {
  private Provider<Application> applicationProvider;

  private Provider<LoginBiz> loginManagerProvider;

  private MembersInjector<WeixinApi> membersInjector;

  private WeixinComponent(WeixinComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static WeixinComponentBuilder builder() {  
    return new WeixinComponentBuilder();
  }

  private void initialize(final WeixinComponentBuilder builder) {  
    this.applicationProvider = WeixinApplicationFactory.create(builder.weixinModule);
    this.loginManagerProvider = WeixinLoginManagerFactory.create(builder.weixinModule);
    // Must follow the two provider assignments, which it takes as arguments.
    this.membersInjector = WeixinMembersInjector.create(applicationProvider, loginManagerProvider);
  }

  @Override
  public void inject(WeixinApi weixinApi) {  
    membersInjector.injectMembers(weixinApi);
  }

  public static final class WeixinComponentBuilder {
    private WeixinModule weixinModule;
    
    private WeixinComponentBuilder() {
    }
    
    public WeixinInjector build() {
      if (weixinModule == null) {
        throw new IllegalStateException("weixinApi_DaggerModule must be set");
      }
      return new WeixinComponent(this);
    }
    
    public WeixinComponentBuilder setWeixinModule(WeixinModule weixinModule) {
      // Rejecting null in the setter makes the failure point at the caller rather than at build().
      if (weixinModule == null) {
        throw new NullPointerException("weixinApi_DaggerModule");
      }
      this.weixinModule = weixinModule;
      return this;
    }
  }
}
