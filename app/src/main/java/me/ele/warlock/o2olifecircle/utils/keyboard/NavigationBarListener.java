/*
 * Callback for the navigation bar appearing, with its height, or hiding.
 */
package me.ele.warlock.o2olifecircle.utils.keyboard;

public interface NavigationBarListener {
    void onShow(int navigationBarHeight);

    void onHide();
}
