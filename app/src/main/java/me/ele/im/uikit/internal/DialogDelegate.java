/*
 * Two notifications: one as a dialog on the page appears and one as it closes.
 */
package me.ele.im.uikit.internal;

/**
 * 聊天页面上的弹窗显示和关闭时通知页面。
 */
public interface DialogDelegate {

    void onDialogShow();

    void onDialogDismiss();
}
