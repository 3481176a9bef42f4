/*
 * Declares a single getter that returns an item's id as a string.
 */
package me.ele.service.cart.model;

public interface IdentifiableItem {
    String getId();
}
