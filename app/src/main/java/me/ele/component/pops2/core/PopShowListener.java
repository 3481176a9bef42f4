package me.ele.component.pops2.core;

/** Told by Pops2DialogHelper when a popup it queued is shown; each method is optional. */
public interface PopShowListener {

    default void onShown() {
    }

    default void onDismiss() {
    }
}
