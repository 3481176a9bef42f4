/*
 * Wires a ShopActivity to its dependencies through providers that are all built from one
 * ShopActivityModule. Callers get a Builder from builder(), must call setModule before build(),
 * and then call inject on the returned component. The constructor runs initialize once. initialize
 * creates an Activity provider first and derives nine activity-bound values from it. It then adds
 * five providers that need only the module, and combines all fourteen into one members injector,
 * which inject reuses for every activity passed in.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.AddFoodsRequest;
import me.ele.CartConfig;
import me.ele.RebuyFood;
import me.ele.UserService2;
import me.ele.cart.CartService;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.ui.shop.view.ShopOptionsMenuDelegate;

public final class ClassicShopActivityComponent implements ShopActivityComponent {
  /**
   * Each provider field is assigned once, by initialize, and nothing else in this class writes to
   * it.
   */
  private Provider<String> restaurantIdProvider;
  private Provider<String> rankIdProvider;
  private Provider<String> targetFoodIdProvider;
  private Provider<String> targetSkuIdProvider;
  private Provider<Integer> autoExpandCartViewProvider;
  private Provider<Integer> supervipPopupProvider;
  private Provider<String> comeFromProvider;
  private Provider<RebuyFood> rebuyFoodProvider;
  private Provider<AddFoodsRequest> cartOperationsProvider;
  private Provider<Activity> activityProvider;
  private MembersInjector<ShopActivity> membersInjector;
  private Provider<ShopDataService> shopBizProvider;
  private Provider<UserService2> userServiceProvider;
  private Provider<CartService> cartProvider;
  private Provider<ShopOptionsMenuDelegate> shopViewProvider;
  private Provider<CartConfig> cartConfigProvider;

  /**
   * The constructor is private, so instances come only from Builder.build, which has already
   * checked that the module is set.
   */
  private ClassicShopActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: activityProvider must exist before the nine providers that take it as an
   * argument, or they would receive null.
   */
  private void initialize(final Builder builder) {

    this.activityProvider = ActivityFactory.create(builder.module);

    this.restaurantIdProvider = RestaurantIdFactory.create(builder.module, activityProvider);

    this.rankIdProvider = RankIdFactory.create(builder.module, activityProvider);

    this.targetFoodIdProvider = TargetFoodIdFactory.create(builder.module, activityProvider);

    this.targetSkuIdProvider = TargetSkuIdFactory.create(builder.module, activityProvider);

    this.autoExpandCartViewProvider = AutoExpandCartViewFactory.create(builder.module, activityProvider);

    this.comeFromProvider = ShopComeFromFactory.create(builder.module, activityProvider);

    this.rebuyFoodProvider = RebuyFoodFactory.create(builder.module, activityProvider);

    this.cartOperationsProvider = CartOperationsFactory.create(builder.module, activityProvider);

    this.supervipPopupProvider = SupervipPopupFactory.create(builder.module, activityProvider);

    // These five providers depend only on the module, not on the activity, so their position after
    // the activity-bound group is free.
    this.shopBizProvider = ShopBizFactory.create(builder.module);

    this.userServiceProvider = UserServiceFactory.create(builder.module);

    this.cartProvider = CartFactory.create(builder.module);

    this.shopViewProvider = ShopViewFactory.create(builder.module);

    this.cartConfigProvider = CartConfigFactory.create(builder.module);

    // The arguments are positional, so they must follow the parameter order of
    // ShopActivityMembersInjector.create. That order differs from the field declaration order:
    // comeFrom comes before rebuyFood, and supervipPopup is last among the activity-bound values.
    // The noOp parent injector means nothing is injected for a superclass.
    this.membersInjector = ShopActivityMembersInjector.create(MembersInjectors.noOp(), restaurantIdProvider, rankIdProvider, targetFoodIdProvider, targetSkuIdProvider, autoExpandCartViewProvider, comeFromProvider, rebuyFoodProvider, cartOperationsProvider, supervipPopupProvider, shopBizProvider, userServiceProvider, cartProvider, shopViewProvider, cartConfigProvider);
  }

  @Override
  public void inject(ShopActivity shopActivity) {
    // Every call reuses the single injector built in initialize, so all activities are served by
    // the same provider instances.
    membersInjector.injectMembers(shopActivity);
  }

  /**
   * This builder collects the one required module and hands itself to the private component
   * constructor.
   */
  public static final class Builder {
    private ShopActivityModule module;

    private Builder() {
    }

    public ShopActivityComponent build() {
      // This guards the only required input; without it, initialize would pass a null module to
      // every factory.
      if (module == null) {
        throw new IllegalStateException("shopActivity_DaggerModule must be set");
      }
      return new ClassicShopActivityComponent(this);
    }

    public Builder setModule(ShopActivityModule shopActivityModule) {
      // Null is rejected when it is set, so the failure points at the caller rather than appearing
      // later in build.
      if (shopActivityModule == null) {
        throw new NullPointerException("shopActivity_DaggerModule");
      }
      this.module = shopActivityModule;
      return this;
    }
  }
}
