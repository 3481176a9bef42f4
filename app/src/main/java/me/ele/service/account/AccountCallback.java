/*
 * Social sign-in outcome: token, SNS type and user id, or an error message.
 */
package me.ele.service.account;

public interface AccountCallback {

    void onSnsResult(String token, String snsType, String userId);

    void onError(String error);
}
