/*
 * Wires FoodItemView injection. builder().module(m).build() stores the module. The constructor
 * then wraps the module's two provide methods in factories and passes them, together with a no-op
 * injector for the LinearLayout superclass, to FoodItemView_MembersInjector. inject hands the view
 * to that injector, which sets userSession and shopService. The factories call the module on every
 * get, so each injected view receives whatever the module's service lookup returns at that time.
 */
package me.ele.shopping.ui.search.food;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class FoodItemViewComponentImpl implements FoodItemViewComponent {
  private Provider<UserService2> accountProvider;

  private Provider<ShopDataService> biddingManagerProvider;

  private MembersInjector<FoodItemView> foodItemViewMembersInjector;

  /**
   * Only build can reach this constructor, and build has already ensured that a module is present.
   */
  private FoodItemViewComponentImpl(FoodItemViewComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static FoodItemViewComponentBuilder builder() {
    return new FoodItemViewComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FoodItemViewComponentBuilder builder) {

    this.accountProvider =
        FoodItemViewModule_ProvideAccountManagerFactory.create(builder.module);

    this.biddingManagerProvider =
        FoodItemViewModule_ProvideBiddingManagerFactory.create(builder.module);

    // Argument order matches the injector's constructor: the superclass injector first, then the
    // account provider, then the bidding provider.
    this.foodItemViewMembersInjector =
        FoodItemView_MembersInjector.create(
            MembersInjectors.noOp(),
            accountProvider,
            biddingManagerProvider);
  }

  @Override
  public void inject(FoodItemView view1) {
    foodItemViewMembersInjector.injectMembers(view1);
  }

  public static final class FoodItemViewComponentBuilder {
    private FoodItemViewModule module;

    private FoodItemViewComponentBuilder() {}

    /**
     * Fails with IllegalStateException when module was never called. Passing null to module fails
     * earlier with NullPointerException.
     */
    public FoodItemViewComponent build() {
      if (module == null) {
        throw new IllegalStateException("foodItemView_DaggerModule must be set");
      }
      return new FoodItemViewComponentImpl(this);
    }

    public FoodItemViewComponentBuilder module(FoodItemViewModule module) {
      if (module == null) {
        throw new NullPointerException("foodItemView_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
