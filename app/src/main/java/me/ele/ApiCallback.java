package me.ele;

import android.app.Activity;

/**
 * A {@link Callback2} of the account, login and address requests; their failures arrive as
 * {@link ApiError2} as well.
 */
public class ApiCallback<T> extends Callback2<T> {

    public ApiCallback<T> setContext(Activity activity) {
        bind(activity);
        return this;
    }

    @Override
    protected void dispatchFailure(ApiError error) {
        super.dispatchFailure(error);
        if (error instanceof ApiError2) {
            onFailure((ApiError2) error);
        }
    }

    protected void onFailure(ApiError2 error) {
        onError(error);
    }

    protected void onError(ApiError2 error) {
    }
}
