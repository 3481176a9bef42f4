package me.ele.epay.impl.feature.impl.balance;

/**
 * Receives the outcome of a payment that the set-password page finished on the balance
 * payment's behalf.
 */
public interface BalancePayFeature {

    void onPaySuccess(String bizCode, String rawCode, String message, int errorCode);

    void onPayFailed(String bizCode, String rawCode, String message, int errorCode);

    void onPayCanceled(String bizCode, String rawCode, String message, int errorCode);
}
