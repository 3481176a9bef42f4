/*
 * Sorts a two-dimensional string result into onResult, onEmpty or onFailure: null, no rows or an
 * empty first row count as empty, and each error overload runs the base handling before calling
 * onFailure.
 */
package me.ele.booking.biz.callback;

import me.ele.ApiError;
import me.ele.CallbackEventA;
import me.ele.CallbackEventB;
import me.ele.CallbackEventD;
import me.ele.ResultCallback;

public abstract class StringGridCallback extends ResultCallback<String[][]> {
    @Override
    protected void onSuccess(String[][] result) {
        if (result == null || result.length <= 0) {
            onEmpty();
            return;
        }
        // Only the first row is checked, so a grid such as {{"a"},{}} still reaches onResult.
        if (result[0].length <= 0) {
            onEmpty();
            return;
        }
        onResult(result);
    }

    @Override
    public void onError(CallbackEventD callbackEventD) {
        super.onError(callbackEventD);
        onFailure();
    }

    @Override
    public void onError(CallbackEventA callbackEventA) {
        super.onError(callbackEventA);
        onFailure();
    }

    @Override
    public void onError(CallbackEventB result) {
        super.onError(result);
        onFailure();
    }

    @Override
    public void onError(ApiError result) {
        super.onError(result);
        onFailure();
    }

    protected abstract void onResult(String[][] result);

    protected abstract void onEmpty();

    protected abstract void onFailure();
}
