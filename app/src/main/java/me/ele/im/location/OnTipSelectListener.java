package me.ele.im.location;

/**
 * Called when the user picks an address suggestion (a search tip or a nearby point).
 */
public interface OnTipSelectListener<T> {

    void onTipSelected(T tip);
}
