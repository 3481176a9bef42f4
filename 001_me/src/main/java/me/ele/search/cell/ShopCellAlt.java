/*
 * A distinct ShopCell type; equals treats it as unequal to ShopCell.
 */
package me.ele.search.cell;

public class ShopCellAlt extends ShopCell {
    public ShopCellAlt() {
    }
}
