/*
 * Lets a behavior be told to end its nested scroll of one type.
 */
package me.ele.shopping.ui.shop.choice.widget;

public interface NestedScrollStoppable {

    void stopNestedScroll(int type);
}
