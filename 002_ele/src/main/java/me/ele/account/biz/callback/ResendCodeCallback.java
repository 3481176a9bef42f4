/*
 * ResultCallback variant adding showResendCodeHint, which ignores its verification result and
 * shows a fixed hint toast for 2000 ms.
 */
package me.ele.account.biz.callback;

import me.ele.ResultCallback;
import me.ele.base.BaseApplication;
import me.ele.component.verification.VerificationComponent;
import me.ele.naivetoast.NaiveToast;

public class ResendCodeCallback<T> extends ResultCallback<T> {
    public void showResendCodeHint(VerificationComponent.Result verificationResult) {
        NaiveToast.makeText(BaseApplication.get(), "请重新请求验证码", 2000).show();
    }
}
