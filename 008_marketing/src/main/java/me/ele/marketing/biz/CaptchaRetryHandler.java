/*
 * Handles a verification retry only by showing a toast that asks the user to request the
 * verification code again.
 */
package me.ele.marketing.biz;

import me.ele.ResultCallback;
import me.ele.base.ServiceLocator;
import me.ele.component.verification.VerificationComponent;
import me.ele.naivetoast.NaiveToast;

public class CaptchaRetryHandler<T> extends ResultCallback<T> {

    @Override
    public void onRetry(VerificationComponent.VerificationResult verificationResult) {
        NaiveToast.makeText(ServiceLocator.get(), "请重新请求验证码", 2000).show();
    }
}
