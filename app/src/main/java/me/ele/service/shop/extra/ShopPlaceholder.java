/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package me.ele.service.shop.extra;

public class ShopPlaceholder {
}
