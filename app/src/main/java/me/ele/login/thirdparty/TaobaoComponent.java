/*
 * Builds the component that fills a TaobaoLoginManager's dependencies. A TaobaoLoginModule must be
 * set on the builder, and initialize() derives an Application provider and a LoginBiz provider
 * from it. A members injector combines the two providers. inject() hands each manager to that
 * injector, so all managers injected through one component share the same module.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.login.biz.LoginBiz;

public final class TaobaoComponent implements TaobaoLoginComponent {
  private Provider<Application> applicationProvider;

  private Provider<LoginBiz> loginManagerProvider;

  private MembersInjector<TaobaoLoginManager> membersInjector;

  private TaobaoComponent(TaobaoComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static TaobaoComponentBuilder builder() {  
    return new TaobaoComponentBuilder();
  }

  private void initialize(final TaobaoComponentBuilder builder) {  
    this.applicationProvider = TaobaoApplicationFactory.create(builder.taobaoModule);
    this.loginManagerProvider = TaobaoLoginBizFactory.create(builder.taobaoModule);
    this.membersInjector = TaobaoLoginMembersInjector.create(applicationProvider, loginManagerProvider);
  }

  @Override
  public void inject(TaobaoLoginManager taobaoLoginManager) {  
    membersInjector.injectMembers(taobaoLoginManager);
  }

  public static final class TaobaoComponentBuilder {
    private TaobaoLoginModule taobaoModule;
    
    private TaobaoComponentBuilder() {
    }
    
    public TaobaoLoginComponent build() {
      // Checked here rather than in initialize(), so a missing module fails at build() with a
      // clear message instead of deep inside a factory.
      if (taobaoModule == null) {
        throw new IllegalStateException("taobaoApi_DaggerModule must be set");
      }
      return new TaobaoComponent(this);
    }
    
    public TaobaoComponentBuilder setTaobaoModule(TaobaoLoginModule taobaoModule) {
      if (taobaoModule == null) {
        throw new NullPointerException("taobaoApi_DaggerModule");
      }
      this.taobaoModule = taobaoModule;
      return this;
    }
  }
}
