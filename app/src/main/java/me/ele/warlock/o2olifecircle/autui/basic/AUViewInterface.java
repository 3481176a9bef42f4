package me.ele.warlock.o2olifecircle.autui.basic;

/**
 * Marks the views of this basic view kit, e.g. AUFrameLayout.
 */
public interface AUViewInterface {
}
