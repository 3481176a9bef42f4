package me.ele.pay.callback;

/**
 * Told when the only button of a pay message dialog is tapped.
 */
public interface DialogCallback {
    void onConfirm();
}
