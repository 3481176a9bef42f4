/*
 * Receives the index of the item a LoopView reports as selected.
 */
package me.ele.wm.ui.loopview;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
