/*
 * Shows and dismisses a loading dialog, optionally choosing whether it can be cancelled.
 */
package me.ele.star.common.waimaihostutils.manager;

public interface LoadingDialogManager {

    void showLoadingDialog();

    void showLoadingDialog(boolean cancelable);

    void dismissLoadingDialog();
}
