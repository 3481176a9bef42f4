package me.ele;

/** A {@link Callback2} that the screens subclass for the result of one request. */
public abstract class ResultCallback<T> extends Callback2<T> {

    /** Hands a failure of a known kind to that kind's steps, any other to the general ones. */
    @Override
    protected void dispatchFailure(ApiError error) {
        if (error instanceof CallbackEventA) {
            onFailure((CallbackEventA) error);
        } else if (error instanceof CallbackEventB) {
            onFailure((CallbackEventB) error);
        } else if (error instanceof CallbackEventD) {
            onFailure((CallbackEventD) error);
        } else {
            super.dispatchFailure(error);
        }
    }

    protected void onFailure(CallbackEventA error) {
        onError(error);
    }

    protected void onError(CallbackEventA error) {
    }

    protected void onFailure(CallbackEventB error) {
        onError(error);
    }

    protected void onError(CallbackEventB error) {
    }

    protected void onFailure(CallbackEventD error) {
        onError(error);
    }

    protected void onError(CallbackEventD error) {
    }
}
