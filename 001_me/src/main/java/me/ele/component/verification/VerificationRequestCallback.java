/*
 * Network callback for a verification-code request that runs the captcha retry loop. On success it
 * closes any open captcha dialog and passes the result to handleSuccess. A 400 failure is handled
 * by exception name. "Captcha needed" opens a dialog whose OK calls retryWithCaptcha. "Wrong
 * captcha" shows a toast and resets the open dialog. "Locked" or "rejected" shows the server
 * message and calls onCancelled. Every other failure ends in onCancelled plus a toast. Subclasses
 * supply the four abstract hooks.
 */
package me.ele.component.verification;

import android.content.Context;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.network.EmptyCallback;
import me.ele.naivetoast.NaiveToast;

/**
 * 调用图片验证码的回调
 */
public abstract class VerificationRequestCallback extends EmptyCallback<VerificationInfo> {

    /**
     * These codes are compared against exception.getName(), never against the numeric code.
     */
    private static final String captchaNoneErrorCode = "CAPTCHA_NONE_ERROR";
    private static final String needCaptchaCode = "NEED_CAPTCHA";
    /**
     * 验证码错误的code
     */
    private static final String captchaCodeErrorCode = "CAPTCHA_CODE_ERROR";
    /**
     * 登录锁定code. 有提示文案
     */
    private static final String loginLockedCode = "LOGIN_LOCKED";
    /**
     * 登录拒绝.
     */
    private static final String loginRejectedCode = "LOGIN_REJECTED";

    private final Context context;
    /**
     * Kept between calls so that repeated failures reuse the same open dialog instead of opening
     * another.
     */
    private CaptchaDialog captchaDialog;

    public VerificationRequestCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Call2 call, int code, VerificationInfo verificationInfo) {
        // After a captcha retry succeeds, the still-open dialog is closed here.
        if (captchaDialog != null) {
            captchaDialog.dismiss();
        }
        handleSuccess(verificationInfo);
    }

    @Override
    public void onFailure(GatewayException exception) {
        // Any code other than 400 skips every branch and goes straight to onCancelled and the
        // toast at the bottom.
        if (exception.getCode() == 400) {
            // 1. 需要图片验证码
            if (captchaNoneErrorCode.equals(exception.getName()) || needCaptchaCode.equals(exception.getName())) {
                // Returning here skips the generic cancel and toast, so the request stays pending
                // while the user types the captcha.
                showCaptchaDialog();
                return;
                // 2. 图片验证码错误
            } else if (captchaCodeErrorCode.equals(exception.getName())) {
                NaiveToast.makeTextRes(context, R.string.captcha_error_tip, 1500).cancel();
                // If the user has already cancelled the dialog, only the toast appears.
                if (captchaDialog != null && !captchaDialog.isCancelled()) {
                    captchaDialog.clearCaptchaInput();
                    captchaDialog.refreshCaptcha();
                }
                return;
                // 3. 登录锁定
            } else if (loginLockedCode.equals(exception.getName()) || loginRejectedCode.equals(exception.getName())) {
                NaiveToast.makeText(context, exception.getMessage(), 2500).cancel();
                onCancelled();
                return;
            } else {
                // There is no return here. An unknown 400 name, such as "OTHER", runs handleError,
                // then onCancelled, then the toast.
                handleError(exception);
            }
        }
        onCancelled();
        NaiveToast.makeText(context, exception.getMessage(), 1500).cancel();
    }

    private void showCaptchaDialog() {

        // If an uncancelled dialog already exists, nothing happens, so a repeated "captcha needed"
        // answer does not stack dialogs.
        if (captchaDialog == null || captchaDialog.isCancelled()) {
            captchaDialog = new CaptchaDialog(context, new CaptchaDialog.CaptchaListener() {
                @Override
                public void onCaptchaEntered(String captcha) {
                    retryWithCaptcha(captcha);
                }

                @Override
                public void onCaptchaCancelled() {
                    VerificationRequestCallback.this.onCancelled();
                }
            });
            captchaDialog.show();
        }
    }

    /**
     * Called when the user cancels the captcha, on lock or reject, and after every unhandled
     * failure.
     */
    protected abstract void onCancelled();

    protected abstract void retryWithCaptcha(String captcha);

    protected abstract void handleError(GatewayException exception);

    protected abstract void handleSuccess(VerificationInfo verificationInfo);
}
