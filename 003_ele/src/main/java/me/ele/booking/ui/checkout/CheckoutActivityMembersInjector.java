/*
 * Fills the injectable fields of a CheckoutActivity from nine providers handed in at construction.
 * injectMembers first runs the ContentLoadingActivity injector, then takes one value from each
 * provider and writes it to a field of the instance. Nothing is cached here, so whether an
 * injected value is shared or new is decided by the provider passed in.
 */
package me.ele.booking.ui.checkout;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.component.ContentLoadingActivity;
import me.ele.service.booking.model.CartFood;

public final class CheckoutActivityMembersInjector implements MembersInjector<CheckoutActivity> {
  private final MembersInjector<ContentLoadingActivity> baseInjector;
  private final Provider<TyingController> tyingControllerProvider;
  private final Provider<CheckoutManager> bizProvider;
  private final Provider<UserService> settingsProvider;
  private final Provider<String> rankIdProvider;
  private final Provider<String> restaurantIdProvider;
  private final Provider<List<Integer>> tyingIdsProvider;
  private final Provider<List<CartFood>> foodsProvider;
  private final Provider<List<CartFood>> tyingFoodsProvider;

  /**
   * Each argument is asserted non-null, but assertions run only when enabled; with them off a null
   * provider is stored and fails with a NullPointerException at the first injection.
   */
  public CheckoutActivityMembersInjector(MembersInjector<ContentLoadingActivity> baseInjector, Provider<TyingController> tyingControllerProvider, Provider<CheckoutManager> bizProvider, Provider<UserService> settingsProvider, Provider<String> rankIdProvider, Provider<String> restaurantIdProvider, Provider<List<Integer>> tyingIdsProvider, Provider<List<CartFood>> foodsProvider, Provider<List<CartFood>> tyingFoodsProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert tyingControllerProvider != null;
    this.tyingControllerProvider = tyingControllerProvider;
    assert bizProvider != null;
    this.bizProvider = bizProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert rankIdProvider != null;
    this.rankIdProvider = rankIdProvider;
    assert restaurantIdProvider != null;
    this.restaurantIdProvider = restaurantIdProvider;
    assert tyingIdsProvider != null;
    this.tyingIdsProvider = tyingIdsProvider;
    assert foodsProvider != null;
    this.foodsProvider = foodsProvider;
    assert tyingFoodsProvider != null;
    this.tyingFoodsProvider = tyingFoodsProvider;
  }

  @Override
  public void injectMembers(CheckoutActivity instance) {  
    // A null target is rejected before any provider is called, so a bad call causes no lookups and
    // no side effects.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before this class's own fields, so the base class is set up
    // first.
    baseInjector.injectMembers(instance);
    // Each assignment below makes a new get call on every injection, so injecting the same
    // activity twice asks the providers again.
    instance.presenter = tyingControllerProvider.get();
    instance.checkoutManager = bizProvider.get();
    instance.userManager = settingsProvider.get();
    instance.restaurantId = rankIdProvider.get();
    instance.rankId = restaurantIdProvider.get();
    instance.tyingIds = tyingIdsProvider.get();
    instance.tyingFoods = foodsProvider.get();
    instance.checkoutFoods = tyingFoodsProvider.get();
  }

  /**
   * Does nothing beyond calling the constructor, so the same non-null rules apply.
   */
  public static MembersInjector<CheckoutActivity> create(MembersInjector<ContentLoadingActivity> baseInjector, Provider<TyingController> tyingControllerProvider, Provider<CheckoutManager> bizProvider, Provider<UserService> settingsProvider, Provider<String> rankIdProvider, Provider<String> restaurantIdProvider, Provider<List<Integer>> tyingIdsProvider, Provider<List<CartFood>> foodsProvider, Provider<List<CartFood>> tyingFoodsProvider) {  
    return new CheckoutActivityMembersInjector(baseInjector, tyingControllerProvider, bizProvider, settingsProvider, rankIdProvider, restaurantIdProvider, tyingIdsProvider, foodsProvider, tyingFoodsProvider);
  }
}
