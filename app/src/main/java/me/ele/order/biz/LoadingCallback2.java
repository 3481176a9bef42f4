/*
 * Wraps a network BizCallback so that a request can show a LoadingDialog while it runs and hide it
 * when it finishes. A caller creates the callback and optionally calls one of the withLoading
 * methods, which records the context and shows the dialog at once. The caller then passes the
 * returned object to the request, and onFinish later hides the dialog if the Activity is still
 * alive. Successful data is forwarded to handleSuccess, and both handleSuccess and onFailure do
 * nothing unless a subclass overrides them. Each method first asks AndroidInstantRuntime whether
 * ipChange supports its id; if so, it hands the call to ipc$dispatch and does not run its own
 * body.
 */
package me.ele.order.biz;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.KeyboardHelper2;

public class LoadingCallback2<T> extends BizCallback<T> {
    private static transient IpChange $ipChange;
    private Context context;
    /**
     * Starts as the shared no-op listener so onFinish works even if withLoading is never called;
     * withLoading swaps in a listener that owns a dialog.
     */
    private LoadingListener loadingListener = EMPTY_LISTENER;

    interface LoadingListener {
        void hide();

        void show();
    }

    @Override
    public final void onSuccess(Call2 resp, int code, T data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29918")) {
            ipChange.ipc$dispatch("29918", new Object[]{this, resp, Integer.valueOf(code), data});
            return;
        }
        // The response object and status code are dropped, so subclasses see only the data.
        handleSuccess(data);
    }

    @Override
    public void onFinish(Call2 resp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29908")) {
            ipChange.ipc$dispatch("29908", new Object[]{this, resp});
            return;
        }
        // If the context is not an Activity or the Activity is finishing, the dialog is left
        // undismissed here.
        if (this.loadingListener != null && isContextAlive(this.context)) {
            this.loadingListener.hide();
        }
    }

    public static boolean isContextAlive(Context context2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29891")) {
            return ((Boolean) ipChange.ipc$dispatch("29891", new Object[]{context2})).booleanValue();
        } else if (!(context2 instanceof Activity)) {
            // A null context also fails instanceof, so null and non-Activity contexts both count
            // as not alive.
            return false;
        } else {
            // XOR with true negates the flag, so a finishing Activity gives false.
            return ((Activity) context2).isFinishing() ^ true;
        }
    }

    public BizCallback<T> withDefaultLoading(Context context2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29945")) {
            return (BizCallback) ipChange.ipc$dispatch("29945", new Object[]{this, context2});
        }
        // Same as withLoading with no message and a cancelable dialog.
        return withLoading(context2, null, true);
    }

    public BizCallback<T> withLoadingCancelable(Context context2, boolean isCancelable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29957")) {
            return (BizCallback) ipChange.ipc$dispatch("29957", new Object[]{this, context2, Boolean.valueOf(isCancelable)});
        }
        return withLoading(context2, null, isCancelable);
    }

    public BizCallback<T> withLoadingMessage(Context context2, @Nullable String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29988")) {
            return (BizCallback) ipChange.ipc$dispatch("29988", new Object[]{this, context2, message});
        }
        return withLoading(context2, message, true);
    }

    public BizCallback<T> withLoading(final Context context2, @Nullable final String message, final boolean cancelable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29994")) {
            return (BizCallback) ipChange.ipc$dispatch("29994", new Object[]{this, context2, message, Boolean.valueOf(cancelable)});
        }
        // Stored for onFinish, which checks it again before hiding.
        this.context = context2;
        this.loadingListener = new LoadingListener() {
            private transient IpChange $ipChange;
            private LoadingDialog dialog;

            @Override // me.ele.order.biz.LoadingCallback2.LoadingListener
            public void show() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30189")) {
                    ipChange.ipc$dispatch("30189", new Object[]{this});
                    return;
                }
                Context context = context2;
                if (context instanceof Activity) {
                    // Only an Activity can host the dialog; for any other context the dialog stays
                    // null and show does nothing.
                    this.dialog = new LoadingDialog((Activity) context);
                    this.dialog.setCancelable(cancelable);
                }
                if (this.dialog != null) {
                    KeyboardHelper2.hideSoftInput(context2);
                    // The message is null when this is reached through withDefaultLoading or
                    // withLoadingCancelable; how a null message appears is up to LoadingDialog.
                    this.dialog.showMessage(message);
                }
            }

            @Override // me.ele.order.biz.LoadingCallback2.LoadingListener
            public void hide() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30178")) {
                    ipChange.ipc$dispatch("30178", new Object[]{this});
                    return;
                }
                LoadingDialog loadingDialog = this.dialog;
                if (loadingDialog != null) {
                    try {
                        // A failed dismiss is printed instead of thrown, so it cannot break
                        // onFinish.
                        loadingDialog.dismiss();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        };
        // The dialog appears as soon as withLoading runs, not when the request starts, and only
        // for a live Activity.
        if (isContextAlive(context2)) {
            this.loadingListener.show();
        }
        // Returns this callback so it can be passed straight to the request call.
        return this;
    }

    /**
     * Does nothing by default; subclasses override it to use the result.
     */
    protected void handleSuccess(T data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29928")) {
            ipChange.ipc$dispatch("29928", new Object[]{this, data});
        }
    }

    /**
     * Ignores the error by default; subclasses override it to report failures.
     */
    @Override
    public void onFailure(GatewayException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29899")) {
            ipChange.ipc$dispatch("29899", new Object[]{this, e});
        }
    }

    /**
     * Shared no-op listener used until withLoading installs a real one.
     */
    private static final LoadingListener EMPTY_LISTENER = new LoadingListener() {
        private transient IpChange $ipChange;

        @Override // me.ele.order.biz.LoadingCallback2.LoadingListener
        public void show() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29874")) {
                ipChange.ipc$dispatch("29874", new Object[]{this});
            }
        }

        @Override // me.ele.order.biz.LoadingCallback2.LoadingListener
        public void hide() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29865")) {
                ipChange.ipc$dispatch("29865", new Object[]{this});
            }
        }
    };
}
