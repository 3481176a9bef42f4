/*
 * Injects a CheckoutBaseView: the LinearLayout injector runs first, then CheckoutManager and
 * OrderCache are each taken from their providers and written to the view's fields. The constructor
 * asserts that every provider is non-null, and these asserts run only when assertions are enabled.
 */
package me.ele.booking.ui.checkout;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;

public final class CheckoutBaseViewMembersInjector implements MembersInjector<CheckoutBaseView> {
  private final MembersInjector<LinearLayout> baseInjector;
  private final Provider<CheckoutManager> bizProvider;
  private final Provider<OrderCache> orderCacheProvider;

  public CheckoutBaseViewMembersInjector(MembersInjector<LinearLayout> baseInjector, Provider<CheckoutManager> bizProvider, Provider<OrderCache> orderCacheProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert bizProvider != null;
    this.bizProvider = bizProvider;
    assert orderCacheProvider != null;
    this.orderCacheProvider = orderCacheProvider;
  }

  @Override
  public void injectMembers(CheckoutBaseView instance) {  
    // A null view is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent type's injector runs before the view's own fields are set.
    baseInjector.injectMembers(instance);
    instance.checkoutManager = bizProvider.get();
    instance.orderCache = orderCacheProvider.get();
  }

  public static MembersInjector<CheckoutBaseView> create(MembersInjector<LinearLayout> baseInjector, Provider<CheckoutManager> bizProvider, Provider<OrderCache> orderCacheProvider) {  
    return new CheckoutBaseViewMembersInjector(baseInjector, bizProvider, orderCacheProvider);
  }
}
