// Stand-in for the QQ connect SDK (com.tencent.tauth): no QQ app is on this machine, so sign-in and sharing fail as without the app.
package com.tencent.tauth;

/** Hears how a QQ request ended. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
