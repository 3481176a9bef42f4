package me.ele.havana.fragment.ui.model;

/**
 * The SMS code view's actions as a login page handles them: the view's listener calls are routed
 * to the matching action.
 */
public interface OnSmsCodeClickListener extends LoginActionListener {

    void onVoiceCodeClick();

    void onResendSmsClick();

    void onChangePhoneClick();

    void onSendSmsRequested(String smsCode, boolean voiceCode);

    /**
     * The view calls this once the voice code dialog is accepted.
     */
    @Override
    default void onCancel() {
        onVoiceCodeClick();
    }

    @Override
    default void onSwitchAccount() {
        onResendSmsClick();
    }

    @Override
    default void onRetry() {
        onChangePhoneClick();
    }

    @Override
    default void onLoginResult(String smsCode, boolean voiceCode) {
        onSendSmsRequested(smsCode, voiceCode);
    }
}
