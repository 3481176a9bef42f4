/*
 * Builds the component that injects ShopPromotionFoodsActivity from a ShopPromotionFoodsModule.
 * initialize creates an Activity provider, two String providers derived from the module and that
 * activity provider, and a ShopDataService provider that uses only the module. It then hands the
 * last three to the activity's members injector.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class ShopPromotionFoodsComponentImpl implements ShopPromotionFoodsComponent {
  private Provider<Activity> activityProvider;
  private Provider<String> shopIdProvider;
  private Provider<String> shopNameProvider;
  private Provider<ShopDataService> shopBizProvider;
  private MembersInjector<ShopPromotionFoodsActivity> membersInjector;

  private ShopPromotionFoodsComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  /**
   * activityProvider comes first because both String factories take it. It is used only through
   * them and is never injected itself.
   */
  private void initialize(final Builder builder) {
    this.activityProvider = ShopPromotionFoodsActivityFactory.create(builder.module);
    this.shopIdProvider = ShopPromotionFoodsRestaurantIdFactory.create(builder.module, activityProvider);
    this.shopNameProvider = ShopPromotionFoodsBannerIdFactory.create(builder.module, activityProvider);
    this.shopBizProvider = ShopPromotionFoodsBizServiceFactory.create(builder.module);
    // With the no-op superclass injector, nothing above ShopPromotionFoodsActivity is injected.
    // The raw cast lets that injector match the expected parameter type.
    this.membersInjector = ShopPromotionFoodsActivityMembersInjector.create((MembersInjector) MembersInjectors.noOp(), shopIdProvider, shopNameProvider, shopBizProvider);
  }


  @Override
  public void inject(ShopPromotionFoodsActivity activity) {
    membersInjector.injectMembers(activity);
  }


  public static final class Builder {
    private ShopPromotionFoodsModule module;

    private Builder() {
    }

    /**
     * Requires setModule first, otherwise it throws IllegalStateException.
     */
    public ShopPromotionFoodsComponent build() {
      if (module == null) {
        throw new IllegalStateException("shopPromotionFoodsActivity_DaggerModule must be set");
      }
      return new ShopPromotionFoodsComponentImpl(this);
    }

    public Builder setModule(ShopPromotionFoodsModule module) {
      if (module == null) {
        throw new NullPointerException("shopPromotionFoodsActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }

  }

}
