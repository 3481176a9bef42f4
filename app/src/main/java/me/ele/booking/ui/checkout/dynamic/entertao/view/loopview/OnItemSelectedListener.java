/*
 * Single-method callback that takes one int argument and reports an item selection.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.view.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int i);
}
