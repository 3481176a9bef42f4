package me.ele;

import android.app.Activity;
import android.content.Context;

/**
 * A {@link Callback2} whose answer arrives at {@link #onResponse}; built with the context of the
 * screen that waits for it, it is bound to that screen's activity.
 */
public class ResponseCallback<T> extends Callback2<T> {

    public ResponseCallback() {
    }

    public ResponseCallback(Context context) {
        if (context instanceof Activity) {
            bind((Activity) context);
        }
    }

    public ResponseCallback<T> bindActivity(Activity activity) {
        bind(activity);
        return this;
    }

    @Override
    protected void onSuccess(T data) {
        onResponse(data);
    }

    protected void onResponse(T data) {
    }
}
