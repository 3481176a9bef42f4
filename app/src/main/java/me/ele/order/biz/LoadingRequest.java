/*
 * Gateway callback that can show a loading dialog while a request runs: a withLoading variant
 * shows the dialog right away and returns this as the callback, and onFinish dismisses it. Success
 * goes to onResult for subclasses to override, and failures are ignored here. Without a
 * withLoading call the controller stays the no-op and context stays null, so nothing is shown or
 * dismissed.
 */
package me.ele.order.biz;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.SoftInputHelper;

public class LoadingRequest<T> extends GatewayCallback<T> {

    private Context context;

    private static final LoadingController NOOP_LOADING = new LoadingController() {
        @Override
        public void show() {

        }

        @Override
        public void dismiss() {

        }
    };

    private LoadingController loadingHandler = NOOP_LOADING;

    /**
     * Final, so subclasses handle results only in onResult, which gets the parsed body without the
     * call or status code.
     */
    @Override
    public final void onSuccess(Call2 call2, int statusCode, T t) {
        onResult(t);
    }

    @Override
    public void onFinish(Call2 call2) {
        // Dismisses only while the activity is not finishing.
        if (loadingHandler != null && isActivityAlive(context)) {
            loadingHandler.dismiss();
        }
    }

    @Override
    public void onFailure(BusinessException exception) {

    }

    /**
     * Returns false for a non-Activity context and for null, since instanceof is false for both;
     * only an Activity that is not finishing counts as alive.
     */
    public static boolean isActivityAlive(Context context) {
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return false;
    }

    public GatewayCallback<T> withLoading(Context context) {
        return withLoadingOptions(context, null, true);
    }

    public GatewayCallback<T> withLoadingCancelable(final Context context, final boolean cancelable) {
        return withLoadingOptions(context, null, cancelable);
    }

    public GatewayCallback<T> withLoadingMessage(final Context context, @Nullable final String message) {
        return withLoadingOptions(context, message, true);
    }

    public GatewayCallback<T> withLoadingOptions(final Context context,
                                                 @Nullable final String message,
                                                 final boolean cancelable) {
        this.context = context;
        loadingHandler = new LoadingController() {
            private LoadingDialog dialog;

            @Override
            public void show() {
                // The dialog needs an Activity; for any other context dialog stays null and show
                // does nothing.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    dialog = new LoadingDialog(activity);
                    dialog.setCancelable(cancelable);
                }
                if (dialog != null) {
                    // The keyboard is hidden before the message shows; withLoading and
                    // withLoadingCancelable pass a null message.
                    SoftInputHelper.hideSoftInput(context);
                    dialog.showMessage(message);
                }
            }

            @Override
            public void dismiss() {
                if (dialog != null) {
                    // Anything thrown by dismiss is printed and swallowed so it never escapes
                    // onFinish.
                    try {
                        dialog.dismiss();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        };
        if (isActivityAlive(context)) {
            loadingHandler.show();
        }
        return this;
    }

    protected void onResult(T t) {

    }

    interface LoadingController {
        void show();

        void dismiss();
    }
}
