/*
 * Extends ResultCallback so each of the four onFailure overloads runs the parent handling first
 * and then one shared hook, onFailed.
 */
package me.ele.account.biz.callback;

import me.ele.ApiError;
import me.ele.CallbackEventA;
import me.ele.CallbackEventB;
import me.ele.CallbackEventD;
import me.ele.ResultCallback;

public class FailureHookCallback<T> extends ResultCallback<T> {

    @Override
    protected void onFailure(CallbackEventD callbackEventD) {
        super.onFailure(callbackEventD);
        onFailed();
    }

    @Override
    protected void onFailure(CallbackEventA callbackEventA) {
        super.onFailure(callbackEventA);
        onFailed();
    }

    @Override
    protected void onFailure(CallbackEventB callbackEventB) {
        super.onFailure(callbackEventB);
        onFailed();
    }

    @Override
    protected void onFailure(ApiError apiError) {
        super.onFailure(apiError);
        onFailed();
    }

    /**
     * Empty by default; override this instead of each overload to react to any failure kind in one
     * place.
     */
    protected void onFailed() {
    }
}
