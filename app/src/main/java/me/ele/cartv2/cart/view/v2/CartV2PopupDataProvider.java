/*
 * Declares no methods, so any class can implement it without adding members.
 */
package me.ele.cartv2.cart.view.v2;

public interface CartV2PopupDataProvider {
}
