/*
 * Declares seven void callbacks: visibility change, cancel, dismiss, and four click events.
 */
package me.ele.havana;

public interface HavanaCallback {
    void onVisibilityChanged(boolean visible);

    void onCancel();

    void onPrivacyClick();

    void onUserAgreementClick();

    void onRegisterClick();

    void onDismiss();

    void onLoginClick();
}
