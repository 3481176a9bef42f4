/*
 * Handles a call with no result body whose failure may mean the mobile number is already taken.
 * The two occupied-number error names, with or without balance, go to separate hooks, and every
 * other error keeps the parent's handling. It also offers a fixed retry toast.
 */
package me.ele.login.biz.callback;

import me.ele.ApiError;
import me.ele.ResultCallback;
import me.ele.base.BaseApplication;
import me.ele.component.verification.VerifyTokenStore;
import me.ele.naivetoast.NaiveToast;

public abstract class OccupiedMobileCallback extends ResultCallback<Void> {

    private static final String WITH_BALANCE_ERROR = "MOBILE_OCCUPIED_WITH_BALANCE";
    private static final String WITHOUT_BALANCE_ERROR = "MOBILE_OCCUPIED_WITHOUT_BALANCE";

    @Override
    protected void onError(ApiError error) {
        String errorName = error.getName();
        // Calling equals on the constant tolerates a null error name, which then falls through to
        // super.onError.
        if (WITH_BALANCE_ERROR.equals(errorName)) {
            onMobileOccupiedWithBalance();
        } else if (WITHOUT_BALANCE_ERROR.equals(errorName)) {
            onMobileOccupiedWithoutBalance();
        } else {
            super.onError(error);
        }
    }

    public void showRetryToast(VerifyTokenStore.TokenNotFoundException verificationResult) {
        // The exception argument is not read. The toast always shows the same text, asking the
        // user to request the verification code again.
        NaiveToast.makeText(BaseApplication.get(), "请重新请求验证码", 2000).show();
    }

    protected abstract void onMobileOccupiedWithBalance();

    protected abstract void onMobileOccupiedWithoutBalance();
}
