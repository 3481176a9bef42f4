/*
 * Declares asynchronous calls to fetch a captcha, to send a verify code to a mobile number with or
 * without a captcha, and to make two per-user account requests. Each result arrives through its
 * CallbackAdapter.
 */
package me.ele.component.auth;

import me.ele.base.network.CallbackAdapter;
import me.ele.component.auth.model.ApiMessage;
import me.ele.component.verification.CaptchaModels;
import me.ele.component.verification.VerifyResponse;
import me.ele.component.verification.VerifyScene;
import me.ele.component.verification.VerifyType;

public interface VerificationApi {
    void requestCaptcha(final CallbackAdapter<CaptchaModels.CodeResponse> callback);

    void sendVerifyCode(String mobile, VerifyScene scene, VerifyType type, CallbackAdapter<VerifyResponse> callback);

    /**
     * The implementation sends the token as the captcha code, and only when it is non-empty.
     */
    void sendVerifyCodeWithToken(String token, String mobile, VerifyScene scene, VerifyType type, CallbackAdapter<VerifyResponse> callback);

    void checkAddressCount(CallbackAdapter<ApiMessage> callback);

    void closeYellowBarTag(CallbackAdapter<ApiMessage> callback);
}
