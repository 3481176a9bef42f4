/*
 * Implements ShopComponent by building Activity, ShopDataService and UserService providers from
 * one ShopModule. It passes them to ShopFavoritePresenterInjector, which fills a
 * ShopFavoritePresenter when inject is called. The Builder must receive a non-null module before
 * build.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

public final class ShopFavorViewHelperComponentImpl implements ShopComponent {
  private Provider<Activity> activityProvider;
  private Provider<ShopDataService> shopBizProvider;
  private Provider<UserService> favorServiceProvider;
  private MembersInjector<ShopFavoritePresenter> membersInjector;

  private ShopFavorViewHelperComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  /**
   * Each factory reads the same module; none depends on another provider, so their order here is
   * free.
   */
  private void initialize(final Builder builder) {
    this.activityProvider = ShopModuleActivityFactory.create(builder.module);
    this.shopBizProvider = ShopModuleShopServiceFactory.create(builder.module);
    this.favorServiceProvider = ShopModuleUserManagerFactory.create(builder.module);
    // Arguments must follow the injector's create order: activity, shop service, user service.
    this.membersInjector = ShopFavoritePresenterInjector.create(activityProvider, shopBizProvider, favorServiceProvider);
  }


  @Override
  public void inject(ShopFavoritePresenter presenter) {
    // Providers built once in initialize are reused for every presenter.
    membersInjector.injectMembers(presenter);
  }


  public static final class Builder {
    private ShopModule module;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException when setModule was never called.
     */
    public ShopComponent build() {
      if (module == null) {
        throw new IllegalStateException("shopFavorViewHelper_DaggerModule must be set");
      }
      return new ShopFavorViewHelperComponentImpl(this);
    }

    /**
     * Null is rejected with NullPointerException, so build only has to catch the unset case.
     */
    public Builder setModule(ShopModule module) {
      if (module == null) {
        throw new NullPointerException("shopFavorViewHelper_DaggerModule");
      }
      this.module = module;
      return this;
    }

  }

}
