/*
 * Sends a verification code to a mobile number and reports the result through a SilentCallback.
 */
package me.ele.component.verification;

import me.ele.base.network.SilentCallback;

public interface VerificationRequester {
    void sendCode(final String mobile, String securityCode, VerificationScene scene, VerifyType type,
                  SilentCallback<VerificationInfo> callback);
}
