/*
 * Fills the service fields of a MarketShopListViewHolder. It first runs the FeedbackViewHolder
 * injector for inherited members. Then it sets accountService from the address provider and
 * cartService from the cart provider. The providers are stored at construction and asked again on
 * every injection, so each holder gets whatever they return at that moment.
 */
package me.ele.newretail.mist;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.cart.CartManager;
import me.ele.newretail.widget.feedBack.FeedbackViewHolder;
import me.ele.service.address.AddressManager;

public final class ShopListViewHolderInjector implements MembersInjector<MarketShopListViewHolder> {
  private static final boolean $assertionsDisabled = !ShopListViewHolderInjector.class.desiredAssertionStatus();
  private final MembersInjector<FeedbackViewHolder> feedbackInjector;
  private final Provider<AddressManager> serviceProvider;
  private final Provider<CartManager> cartProvider;

  public ShopListViewHolderInjector(MembersInjector<FeedbackViewHolder> feedbackInjector, Provider<AddressManager> serviceProvider,
                                     Provider<CartManager> cartServiceProvider) {
    // Each of these null checks runs only with assertions enabled. With assertions off, a null
    // provider is stored and fails on the first injection instead.
    if (!$assertionsDisabled && feedbackInjector == null) {
      throw new AssertionError();
    }
    this.feedbackInjector = feedbackInjector;
    if (!$assertionsDisabled && serviceProvider == null) {
      throw new AssertionError();
    }
    this.serviceProvider = serviceProvider;
    if (!$assertionsDisabled && cartServiceProvider == null) {
      throw new AssertionError();
    }
    this.cartProvider = cartServiceProvider;
  }

  @Override
  public void injectMembers(MarketShopListViewHolder instance) {
    injectHolder(instance);
  }

  public void injectHolder(MarketShopListViewHolder instance) {
    // A null holder is rejected before any provider or the feedback injector is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Runs before the two assignments, so the FeedbackViewHolder members are set first. The
      // holder is passed in as a FeedbackViewHolder.
      this.feedbackInjector.injectMembers(instance);
      // The field named accountService receives the AddressManager from the address provider.
      instance.accountService = this.serviceProvider.get();
      instance.cartService = this.cartProvider.get();
    }
  }

  public static MembersInjector<MarketShopListViewHolder> create(MembersInjector<FeedbackViewHolder> feedbackInjector, Provider<AddressManager> serviceProvider,
                                                        Provider<CartManager> cartServiceProvider) {
    return new ShopListViewHolderInjector(feedbackInjector, serviceProvider, cartServiceProvider);
  }
}
