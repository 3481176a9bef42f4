/*
 * Network callback that can show a loading dialog while a request runs and hide it when the
 * request finishes. Callers chain withLoading(context, ...) onto a new instance before passing it
 * to a request: that stores the context, builds a dialog-backed LoadingControl and shows it at
 * once if the context is an unfinished Activity. onFinish hides the dialog under the same check,
 * and onSuccess hands the body to handleSuccess, the hook subclasses override.
 */
package me.ele.order.biz;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.SoftKeyboardHelper;

public class LoadingCallback<T> extends BizCallback<T> {

    /**
     * Starts as a do-nothing control so onFinish is harmless when withLoading was never called.
     */
    private LoadingControl loadingControl = NO_OP_LOADING_CONTROL;
    private Context context;

    private static final LoadingControl NO_OP_LOADING_CONTROL = new LoadingControl() {
        @Override
        public void show() {

        }

        @Override
        public void hide() {

        }
    };


    /**
     * Final, so subclasses react to success only through handleSuccess; the call and status code
     * are dropped.
     */
    @Override
    public final void onSuccess(Call2 call, int statusCode, T t) {
        handleSuccess(t);
    }

    @Override
    public void onFinish(Call2 call) {
        if (loadingControl != null && isActive(context)) {
            loadingControl.hide();
        }
    }

    /**
     * Non-Activity contexts, including null, count as inactive, so no dialog is shown or hidden
     * for them.
     */
    public static boolean isActive(Context context) {
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return false;
    }

    public BizCallback<T> withLoading(Context context) {
        return withLoading(context, null, true);
    }

    public BizCallback<T> withLoading(Context context, boolean cancelable) {
        return withLoading(context, null, cancelable);
    }

    public BizCallback<T> withLoading(Context context, @Nullable String message) {
        return withLoading(context, message, true);
    }

    public BizCallback<T> withLoading(Context context, @Nullable String message, final boolean cancelable) {
        this.context = context;
        this.loadingControl = new LoadingControl() {
            private LoadingDialog dialog;

            @Override
            public void show() {
                // The dialog is created only for an Activity context; otherwise it stays null and
                // show does nothing.
                if (LoadingCallback.this.context instanceof Activity) {
                    Activity activity = (Activity) LoadingCallback.this.context;
                    dialog = new LoadingDialog(activity);
                    dialog.setCancelable(cancelable);
                }
                if (dialog != null) {
                    SoftKeyboardHelper.hideKeyboardForActivity(LoadingCallback.this.context);
                    dialog.showMessage(message);
                }
            }

            @Override
            public void hide() {
                if (dialog != null) {
                    // Dismiss failures are caught and printed so that finishing a request cannot
                    // throw from here.
                    try {
                        dialog.dismiss();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        };
        if (isActive(context)) {
            loadingControl.show();
        }
        return this;
    }

    protected void handleSuccess(T t) {
    }

    @Override
    public void onFailure(GatewayException exception) {
    }

    interface LoadingControl {
        void show();

        void hide();
    }
}
