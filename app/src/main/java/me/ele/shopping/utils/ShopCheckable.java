/*
 * Marks a price provider that also reports whether it is available.
 */
package me.ele.shopping.utils;

public interface ShopCheckable extends PriceProvider {

    boolean isAvailable();
}
