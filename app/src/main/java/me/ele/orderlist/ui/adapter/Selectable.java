/*
 * Lets an item type report whether it can be selected.
 */
package me.ele.orderlist.ui.adapter;

public interface Selectable {
    boolean isSelectable();
}
