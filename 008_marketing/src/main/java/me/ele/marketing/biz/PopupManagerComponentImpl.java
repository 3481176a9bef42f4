/*
 * Generated component joining PopupManagerModule to PopupManager's injected fields. The builder
 * must be given a module. initialize wraps it in one factory per service and combines both into a
 * members injector, which inject then runs on the manager.
 */
package me.ele.marketing.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.marketing.biz.biz.MarketingBizService;

public final class PopupManagerComponentImpl implements PopupManagerComponent {
  private Provider<MarketingBizService> marketingServiceProvider;

  private Provider<UserService> userServiceProvider;

  private MembersInjector<PopupManager> popupManagerMembersInjector;

  private PopupManagerComponentImpl(PopupManagerComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static PopupManagerComponentBuilder builder() {
    return new PopupManagerComponentBuilder();
  }

  private void initialize(final PopupManagerComponentBuilder builder) {
    // Both factories share the one module and call it on each get, so nothing is cached between
    // injections.
    this.marketingServiceProvider = PopupManagerMarketingServiceFactory.create(builder.popupManager_DaggerModule);
    this.userServiceProvider = PopupManagerUserServiceFactory.create(builder.popupManager_DaggerModule);
    this.popupManagerMembersInjector = PopupManagerMembersInjector.create(marketingServiceProvider, userServiceProvider);
  }

  @Override
  public void inject(PopupManager popupManager) {
    popupManagerMembersInjector.injectMembers(popupManager);
  }

  public static final class PopupManagerComponentBuilder {
    private PopupManagerModule popupManager_DaggerModule;

    private PopupManagerComponentBuilder() {}

    public PopupManagerComponent build() {
      // IllegalStateException when setModule was skipped, so a component never exists without its
      // module.
      if (popupManager_DaggerModule == null) {
        throw new IllegalStateException("popupManager_DaggerModule must be set");
      }
      return new PopupManagerComponentImpl(this);
    }

    public PopupManagerComponentBuilder setModule(PopupManagerModule popupManagerDaggerModule) {
      // Null is refused immediately. A repeated call overwrites the stored module and returns the
      // same builder.
      if (popupManagerDaggerModule == null) {
        throw new NullPointerException("popupManager_DaggerModule");
      }
      this.popupManager_DaggerModule = popupManagerDaggerModule;
      return this;
    }
  }
}
