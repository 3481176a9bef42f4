/*
 * Adds nothing; ShopSearchItem's exact-class equals keeps it unequal to plain items.
 */
package me.ele.search.cell;

public class ShopSearchCell extends ShopSearchItem {
}
