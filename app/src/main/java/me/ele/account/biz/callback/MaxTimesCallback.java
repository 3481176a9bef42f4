/*
 * Callback for Void results that turns an ApiError named OVER_MAX_TIMES_PER_DAY into an
 * OverMaxTimesException carrying the error's message and passes it to onMaxTimesExceeded; other
 * errors get the parent's handling.
 */
package me.ele.account.biz.callback;

import me.ele.ApiError;
import me.ele.ResultCallback;
import me.ele.account.biz.exception.OverMaxTimesException;

public abstract class MaxTimesCallback extends ResultCallback<Void> {
    private static final String OVER_MAX_TIMES_CODE = "OVER_MAX_TIMES_PER_DAY";

    @Override
    protected void onFailure(ApiError apiError) {
        // The constant is on the left, so a null error name falls through to the parent.
        if (OVER_MAX_TIMES_CODE.equals(apiError.getName())) {
            onMaxTimesExceeded(new OverMaxTimesException(apiError.getMessage()));
        } else {
            super.onFailure(apiError);
        }
    }

    protected abstract void onMaxTimesExceeded(OverMaxTimesException exception);
}
