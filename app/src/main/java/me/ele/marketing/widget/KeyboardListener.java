package me.ele.marketing.widget;

/**
 * Told when the soft keyboard opens or closes over a KeyboardRootFrameLayout.
 */
public interface KeyboardListener {

    void onKeyboardVisibilityChanged(boolean visible);
}
