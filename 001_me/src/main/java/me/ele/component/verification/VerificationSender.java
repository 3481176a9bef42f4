/*
 * Pluggable way to send a verification code and report the result.
 */
package me.ele.component.verification;

import me.ele.base.network.EmptyCallback;

public interface VerificationSender {
    void sendCode(String phoneNumber, String captchaCode, Scene scene, VerifyType type, EmptyCallback<VerificationInfo> callback);
}
