/*
 * Component that requires a module from its builder and wraps it in a MarketingBizService
 * provider. inject hands each NewUserHongbaoManager to a members injector that sets the field from
 * that provider.
 */
package me.ele.marketing.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.marketing.biz.biz.MarketingBizService;

public final class NewUserHongbaoComponentImpl implements NewUserHongbaoComponent {
  private Provider<MarketingBizService> marketingServiceProvider;

  private MembersInjector<NewUserHongbaoManager> newUserHongbaoManagerMembersInjector;

  private NewUserHongbaoComponentImpl(NewUserHongbaoComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static NewUserHongbaoComponentBuilder builder() {
    return new NewUserHongbaoComponentBuilder();
  }

  private void initialize(final NewUserHongbaoComponentBuilder builder) {
    // The provider is created first because the members injector is built on top of it.
    this.marketingServiceProvider = NewUserMarketingServiceFactory.create(builder.newUserHongbaoManager_DaggerModule);
    this.newUserHongbaoManagerMembersInjector = NewUserHongbaoMembersInjector.create(marketingServiceProvider);
  }

  @Override
  public void inject(NewUserHongbaoManager newUserHongbaoManager) {
    newUserHongbaoManagerMembersInjector.injectMembers(newUserHongbaoManager);
  }

  public static final class NewUserHongbaoComponentBuilder {
    private NewUserHongbaoModule newUserHongbaoManager_DaggerModule;

    private NewUserHongbaoComponentBuilder() {}

    public NewUserHongbaoComponent build() {
      // build fails when setModule was never called, and setModule rejects null, so every built
      // component has a module.
      if (newUserHongbaoManager_DaggerModule == null) {
        throw new IllegalStateException("newUserHongbaoManager_DaggerModule must be set");
      }
      return new NewUserHongbaoComponentImpl(this);
    }

    public NewUserHongbaoComponentBuilder setModule(NewUserHongbaoModule newUserHongbaoManagerDaggerModule) {
      if (newUserHongbaoManagerDaggerModule == null) {
        throw new NullPointerException("newUserHongbaoManager_DaggerModule");
      }
      this.newUserHongbaoManager_DaggerModule = newUserHongbaoManagerDaggerModule;
      return this;
    }
  }
}
