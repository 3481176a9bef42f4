/*
 * Contract for verification-code, captcha and address-account calls, each reporting asynchronously
 * through an EmptyCallback typed to its parsed reply; the token variant of sending a code adds a
 * captcha token to mobile, scene and type.
 */
package me.ele.component.api;

import me.ele.base.network.EmptyCallback;
import me.ele.component.feedback.FeedbackMessage;
import me.ele.component.verification.Scene;
import me.ele.component.verification.VerificationInfo;
import me.ele.component.verification.VerificationResponses;
import me.ele.component.verification.VerifyType;

public interface VerificationApi {

    void sendVerifyCodeWithToken(String mobile, String token, Scene scene, VerifyType type, EmptyCallback<VerificationInfo> callback);

    void sendVerifyCode(String mobile, Scene scene, VerifyType type, EmptyCallback<VerificationInfo> callback);

    void fetchCaptcha(EmptyCallback<VerificationResponses.VerifyCodeResult> callback);

    void checkAddressCount(EmptyCallback<FeedbackMessage> callback);

    void closeYellowBarTagParam(EmptyCallback<FeedbackMessage> callback);
}
