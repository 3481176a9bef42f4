/*
 * Callbacks a login flow sends to its host: switch, cancel, result, retry.
 */
package me.ele.havana.fragment.ui.model;

public interface LoginActionListener {

    void onSwitchAccount();

    void onCancel();

    void onLoginResult(String loginType, boolean success);

    void onRetry();
}
