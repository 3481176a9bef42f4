/*
 * Declares a listener of seven void callbacks; only onToggle takes an argument.
 */
package me.ele.havana;

public interface PageStateListener {
    void onPageShow();

    void onPageHide();

    void onError();

    void onToggle(boolean show);

    void onRetry();

    void onCancel();

    void onFinish2();
}
