package me.ele.havana;

/**
 * Events from the login screen. Each method reports one user action or visibility change.
 */
public interface HavanaCallback {
    void onVisibilityChanged(boolean visible);

    void onCancel();

    void onPrivacyClick();

    void onUserAgreementClick();

    void onRegisterClick();

    void onDismiss();

    void onLoginClick();

    /**
     * The login state is ready again, for example after the mobile number was changed. Listeners
     * that care override it.
     */
    default void onReady() {
    }
}
