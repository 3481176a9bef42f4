/*
 * Fills ShopActivity's injected fields. First the BaseActivity injector runs, then each field
 * receives a value from its matching provider, in the fixed order set in injectFields. The
 * component passes in fifteen injectors and providers, all through create or the constructor.
 * Every provider's get is called exactly once per injection, so any per-call work in the
 * providers, such as the module's extra lookups, repeats each time injectMembers runs.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.AddFoodsRequest;
import me.ele.CartConfig;
import me.ele.RebuyFoodData;
import me.ele.UserService2;
import me.ele.base.ui.BaseActivity;
import me.ele.cart.CartService;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.ui.shop.view.ShopOptionsMenuDelegate;

public final class ShopActivityMembersInjector implements MembersInjector<ShopActivity> {
  /**
   * Runs before the ShopActivity fields are set, so inherited BaseActivity members are available
   * by the time the subclass fields are filled.
   */
  private final MembersInjector<BaseActivity> baseMembersInjector;
  /**
   * The five String providers are told apart only by their position: first through fourth feed
   * restaurantId, rankId, targetFoodId and targetSkuId, and fifth feeds comeFrom.
   */
  private final Provider<String> firstStringProvider;
  private final Provider<String> secondStringProvider;
  private final Provider<String> thirdStringProvider;
  private final Provider<String> fourthStringProvider;
  private final Provider<Integer> integerProvider;
  private final Provider<String> fifthStringProvider;
  private final Provider<RebuyFoodData> rebuyFoodProvider;
  private final Provider<AddFoodsRequest> cartOperationsProvider;
  private final Provider<Integer> secondIntegerProvider;
  private final Provider<ShopDataService> shopBizProvider;
  private final Provider<UserService2> userServiceProvider;
  private final Provider<CartService> cartProvider;
  private final Provider<ShopOptionsMenuDelegate> shopViewProvider;
  private final Provider<CartConfig> cartConfigProvider;

  /**
   * Entry point used by the component; it simply forwards to injectFields.
   */
  @Override
  public void injectMembers(ShopActivity object) {  
    injectFields(object);
  }

  /**
   * The argument order must match the order used by the calling component, because several
   * parameters share the types Provider<String> and Provider<Integer>.
   */
  public ShopActivityMembersInjector(MembersInjector<BaseActivity> baseMembersInjector, Provider<String> firstStringProvider, Provider<String> secondStringProvider, Provider<String> thirdStringProvider, Provider<String> fourthStringProvider, Provider<Integer> integerProvider, Provider<String> fifthStringProvider, Provider<RebuyFoodData> rebuyFoodProvider, Provider<AddFoodsRequest> cartOperationsProvider, Provider<Integer> secondIntegerProvider, Provider<ShopDataService> shopBizProvider, Provider<UserService2> userServiceProvider, Provider<CartService> cartProvider, Provider<ShopOptionsMenuDelegate> shopViewProvider, Provider<CartConfig> cartConfigProvider) {  
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert firstStringProvider != null;
    this.firstStringProvider = firstStringProvider;
    assert secondStringProvider != null;
    this.secondStringProvider = secondStringProvider;
    assert thirdStringProvider != null;
    this.thirdStringProvider = thirdStringProvider;
    assert fourthStringProvider != null;
    this.fourthStringProvider = fourthStringProvider;
    assert integerProvider != null;
    this.integerProvider = integerProvider;
    assert fifthStringProvider != null;
    this.fifthStringProvider = fifthStringProvider;
    assert rebuyFoodProvider != null;
    this.rebuyFoodProvider = rebuyFoodProvider;
    assert cartOperationsProvider != null;
    this.cartOperationsProvider = cartOperationsProvider;
    assert secondIntegerProvider != null;
    this.secondIntegerProvider = secondIntegerProvider;
    assert shopBizProvider != null;
    this.shopBizProvider = shopBizProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert cartProvider != null;
    this.cartProvider = cartProvider;
    assert shopViewProvider != null;
    this.shopViewProvider = shopViewProvider;
    assert cartConfigProvider != null;
    this.cartConfigProvider = cartConfigProvider;
  }

  public void injectFields(ShopActivity instance) {  
    // Injecting into null is rejected explicitly with a descriptive NullPointerException before
    // any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first. Any BaseActivity state the later providers depend on
    // indirectly is then already in place.
    baseMembersInjector.injectMembers(instance);
    instance.restaurantId = firstStringProvider.get();
    instance.rankId = secondStringProvider.get();
    instance.targetFoodId = thirdStringProvider.get();
    instance.targetSkuId = fourthStringProvider.get();
    // The Integer from the provider is unboxed or assigned as the field's type allows; the module
    // side maps a missing value to 0.
    instance.autoExpandCartView = integerProvider.get();
    instance.comeFrom = fifthStringProvider.get();
    instance.rebuyFood = rebuyFoodProvider.get();
    instance.cartOperations = cartOperationsProvider.get();
    // supervipPopup comes from the second Integer provider; swapping it with integerProvider would
    // silently exchange the two values.
    instance.supervipPopup = secondIntegerProvider.get();
    instance.shopApi = shopBizProvider.get();
    // The field locationManager receives the UserService2 instance, and shopChecker below receives
    // the CartConfig.
    instance.locationManager = userServiceProvider.get();
    instance.cartManager = cartProvider.get();
    instance.menuHandler = shopViewProvider.get();
    instance.shopChecker = cartConfigProvider.get();
  }

  /**
   * Static factory used by the component; it simply forwards every argument to the constructor in
   * the same order.
   */
  public static MembersInjector<ShopActivity> create(MembersInjector<BaseActivity> baseMembersInjector, Provider<String> firstStringProvider, Provider<String> secondStringProvider, Provider<String> thirdStringProvider, Provider<String> fourthStringProvider, Provider<Integer> integerProvider, Provider<String> fifthStringProvider, Provider<RebuyFoodData> rebuyFoodProvider, Provider<AddFoodsRequest> cartOperationsProvider, Provider<Integer> secondIntegerProvider, Provider<ShopDataService> shopBizProvider, Provider<UserService2> userServiceProvider, Provider<CartService> cartProvider, Provider<ShopOptionsMenuDelegate> shopViewProvider, Provider<CartConfig> cartConfigProvider) {  
    return new ShopActivityMembersInjector(baseMembersInjector, firstStringProvider, secondStringProvider, thirdStringProvider, fourthStringProvider, integerProvider, fifthStringProvider, rebuyFoodProvider, cartOperationsProvider, secondIntegerProvider, shopBizProvider, userServiceProvider, cartProvider, shopViewProvider, cartConfigProvider);
  }
}
