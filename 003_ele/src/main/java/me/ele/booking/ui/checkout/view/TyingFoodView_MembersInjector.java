/*
 * Injects a TyingFoodView in a fixed order. The parent RelativeLayout injector runs first, then
 * one value is pulled from each of the three providers and written into the view's fields. Each
 * injectMembers call asks every provider again, so whether views share instances depends on the
 * providers. The static create method only wraps the constructor.
 */
package me.ele.booking.ui.checkout.view;

import android.widget.RelativeLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.service.cart.ServerCartService;

/**
 * Fills TyingFoodView's injected fields. Note that cartRepository receives the CartService and
 * orderRepository receives the ServerCartService.
 */
public final class TyingFoodView_MembersInjector implements MembersInjector<TyingFoodView> {

  /**
   * Fills any members declared for the RelativeLayout side of the hierarchy.
   */
  private final MembersInjector<RelativeLayout> parentInjector;

  private final Provider<CheckoutManager> checkoutServiceProvider;

  private final Provider<CartService> cartRepositoryProvider;

  private final Provider<ServerCartService> orderRepositoryProvider;

  public TyingFoodView_MembersInjector(
      MembersInjector<RelativeLayout> parentInjector,
      Provider<CheckoutManager> checkoutServiceProvider,
      Provider<CartService> cartRepositoryProvider,
      Provider<ServerCartService> orderRepositoryProvider) {
    // These asserts run only with JVM assertions enabled, so a null provider may otherwise surface
    // later as a NullPointerException during injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert checkoutServiceProvider != null;
    this.checkoutServiceProvider = checkoutServiceProvider;
    assert cartRepositoryProvider != null;
    this.cartRepositoryProvider = cartRepositoryProvider;
    assert orderRepositoryProvider != null;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public void injectMembers(TyingFoodView instance) {
    // This check always runs, unlike the constructor asserts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first so that superclass members are set before the view's own fields.
    parentInjector.injectMembers(instance);
    instance.checkoutService = checkoutServiceProvider.get();
    instance.cartRepository = cartRepositoryProvider.get();
    instance.orderRepository = orderRepositoryProvider.get();
  }

  /**
   * The arguments go to the constructor in the same order, so callers must pass the providers in
   * this order.
   */
  public static MembersInjector<TyingFoodView> create(
      MembersInjector<RelativeLayout> parentInjector,
      Provider<CheckoutManager> checkoutServiceProvider,
      Provider<CartService> cartRepositoryProvider,
      Provider<ServerCartService> orderRepositoryProvider) {
    return new TyingFoodView_MembersInjector(
        parentInjector, checkoutServiceProvider, cartRepositoryProvider, orderRepositoryProvider);
  }
}
