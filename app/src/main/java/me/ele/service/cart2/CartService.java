/*
 * Singleton module interface: fetch a cart summary string or clear the cart.
 */
package me.ele.service.cart2;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface CartService {

  String getCartSummary();

  void clearCart();
}
