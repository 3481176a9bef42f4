/*
 * Supplies a shop id as a string whenever asked.
 */
package me.ele.foodchannel.justwatch;

public interface ShopIdSource {
    String getShopId();
}
