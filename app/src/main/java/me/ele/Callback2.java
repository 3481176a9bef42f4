package me.ele;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * The callback of one API request. Bound to an activity or fragment, it shows a loading dialog
 * while the request runs (when asked to), drops the answer once its host is gone, and shows the
 * readable message of an error unless told not to. The request's client calls {@link #start},
 * then {@link #success} or {@link #failure}; subclasses override the {@code on…} steps.
 */
public class Callback2<T> {

    private Activity activity;
    private Fragment fragment;
    private boolean loading;
    private boolean cancelable = true;
    private String loadingMessage;
    private boolean showMessage = true;
    private ProgressDialog dialog;

    public Callback2<T> bind(Activity activity) {
        this.activity = activity;
        return this;
    }

    public Callback2<T> bind(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public Callback2<T> bindLifecycle(Activity activity) {
        return bind(activity);
    }

    public Callback2<T> bindLifecycle(Fragment fragment) {
        return bind(fragment);
    }

    public Callback2<T> attach(Activity activity) {
        return bind(activity);
    }

    public Callback2<T> withActivity(Activity activity) {
        return bind(activity);
    }

    public Callback2<T> wrap(Activity activity) {
        return bind(activity);
    }

    public Callback2<T> setFragment(Fragment fragment) {
        return bind(fragment);
    }

    public Callback2<T> withLoading(boolean loading) {
        this.loading = loading;
        return this;
    }

    public Callback2<T> showLoading() {
        return withLoading(true);
    }

    public Callback2<T> showLoading(String message) {
        setLoadingMessage(message);
        return withLoading(true);
    }

    public Callback2<T> showLoading(String message, boolean cancelable) {
        this.cancelable = cancelable;
        return showLoading(message);
    }

    public Callback2<T> showLoading(Activity activity) {
        bind(activity);
        return showLoading();
    }

    public Callback2<T> showDefaultLoading() {
        return showLoading();
    }

    public Callback2<T> showProgress(String message, boolean cancelable) {
        return showLoading(message, cancelable);
    }

    public Callback2<T> setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Callback2<T> setProgressMessage(String message) {
        return setLoadingMessage(message);
    }

    public Callback2<T> setLoadingMessage(String message) {
        this.loadingMessage = message;
        return this;
    }

    public Callback2<T> withLoadingMessage(String message) {
        return setLoadingMessage(message);
    }

    public Callback2<T> setMessage(String message) {
        return showLoading(message);
    }

    /** Whether an error's readable message is shown as a toast. */
    public Callback2<T> setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
        return this;
    }

    /** Shows no message for an error. */
    public Callback2<T> silent() {
        return setShowMessage(false);
    }

    /** The host activity, or null when the callback is bound to none. */
    protected Activity getActivity() {
        if (fragment != null) {
            return fragment.getActivity();
        }
        return activity;
    }

    /** Whether the answer may still reach its host: unbound, or the host is not finishing. */
    protected boolean isHostAlive() {
        if (fragment != null) {
            return fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
        }
        return activity == null || !activity.isFinishing();
    }

    public void start() {
        onStart();
        Activity host = getActivity();
        if (loading && host != null && !host.isFinishing()) {
            dialog = new ProgressDialog(host);
            dialog.setMessage(loadingMessage == null ? "" : loadingMessage);
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    public void success(T data) {
        dismissLoading();
        if (isHostAlive()) {
            onSuccess(data);
            onFinish();
        }
    }

    /**
     * Ends the request as {@link #success} does (the loading dialog goes, nothing runs once the host
     * is gone), but runs {@code answer} in place of onSuccess: for callbacks that check an answer
     * before they call it a success.
     */
    protected void answerWith(Runnable answer) {
        dismissLoading();
        if (isHostAlive()) {
            answer.run();
            onFinish();
        }
    }

    public void failure(ApiError error) {
        dismissLoading();
        if (!isHostAlive()) {
            return;
        }
        Activity host = getActivity();
        if (showMessage && host != null && error != null && error.hasReadableMessage()) {
            Toast.makeText(host, error.readableMessage(), Toast.LENGTH_SHORT).show();
        }
        dispatchFailure(error);
        onFailure();
        onFinish();
    }

    /** Hands the error to the failure steps that take it. */
    protected void dispatchFailure(ApiError error) {
        onFailure(error);
    }

    private void dismissLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    protected void onStart() {
    }

    protected void onSuccess(T data) {
    }

    protected void onFailure(ApiError error) {
        onError(error);
    }

    protected void onError(ApiError error) {
    }

    /** A failure, whatever its error. */
    protected void onFailure() {
    }

    protected void onFinish() {
    }
}
