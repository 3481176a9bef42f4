/*
 * Sorts request failures for a result callback: a 400 error naming a needed or wrong captcha goes
 * to the matching abstract hook, and every other API error and the three callback events go to
 * handleError, with API errors also toasted.
 */
package me.ele.login.verify;

import android.content.Context;

import me.ele.ApiError;
import me.ele.ApiError2;
import me.ele.CallbackEventA;
import me.ele.CallbackEventB;
import me.ele.CallbackEventD;
import me.ele.ResultCallback;
import me.ele.component.R;
import me.ele.naivetoast.NaiveToast;

public abstract class CaptchaHandler<T> extends ResultCallback<T> {

    private static final String CAPTCHA_REQUIRED_CODE = "NEED_CAPTCHA";
    private static final String CAPTCHA_ERROR_CODE = "CAPTCHA_CODE_ERROR";

    /**
     * Used only to show toasts.
     */
    private Context context;


    public CaptchaHandler(Context context) {
        this.context = context;
    }


    @Override
    protected void onCallbackEventD(CallbackEventD callbackEventD) {
        super.onCallbackEventD(callbackEventD);
        // The base handling runs first, then the subclass hook; these events show no toast.
        handleError(callbackEventD);
    }

    @Override
    protected void onCallbackEventA(CallbackEventA callbackEventA) {
        super.onCallbackEventA(callbackEventA);
        handleError(callbackEventA);
    }

    @Override
    protected void onCallbackEventB(CallbackEventB callbackEventB) {
        super.onCallbackEventB(callbackEventB);
        handleError(callbackEventB);
    }

    @Override
    protected void onApiError(ApiError apiError) {
        // A 400 response may ask for a captcha or report a wrong captcha code
        if (apiError.getCode() == 400) {
            // Names are compared exactly, and only when the code is 400.
            if (CAPTCHA_REQUIRED_CODE.equals(apiError.getName())) {
                onCaptchaRequired();
                return;
            } else if (CAPTCHA_ERROR_CODE.equals(apiError.getName())) {
                NaiveToast.makeTextRes(context, R.string.captcha_error_tip, 2000).show();
                onCaptchaError();
                return;
            }
        }
        // Reached for any other code, such as 500, or a 400 with another name.
        handleError(apiError);
        NaiveToast.makeText(context, apiError.getMessage(), 2000).show();
    }

    protected abstract void onCaptchaRequired();

    protected abstract void onCaptchaError();

    /**
     * Gets both the callback events and the non-captcha API errors.
     */
    protected abstract void handleError(ApiError2 e);
}
