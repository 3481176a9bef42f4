/*
 * Declares two no-argument methods that an implementer uses to show and hide progress.
 */
package me.ele.pay.ui;

public interface ProgressHost {
    void showProgress();

    void hideProgress();
}
