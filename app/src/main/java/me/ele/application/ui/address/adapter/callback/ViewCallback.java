/*
 * Base class for asynchronous result callbacks tied to a View. Subclasses implement onSuccess with
 * the model or onError with a code and an optional message, and reach the target view through
 * getView. getView returns null once the weakly held view has been collected, so each callback
 * must check for null before touching the view.
 */
package me.ele.application.ui.address.adapter.callback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public abstract class ViewCallback<M, V extends View> {
    private static transient IpChange $ipChange;

    /**
     * Weak, so a pending callback does not by itself keep the view reachable.
     */
    private final WeakReference<V> viewRef;

    protected ViewCallback(
        @NonNull V view
    ) {
        super();
        this.viewRef = new WeakReference<>(view);
    }

    public WeakReference<V> getViewRef() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89506")) {
            return (WeakReference) change.ipc$dispatch("89506", new Object[]{this});
        }
        return viewRef;
    }

    @Nullable
    public V getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89503")) {
            return (V) change.ipc$dispatch("89503", new Object[]{this});
        }
        // Reads through getViewRef rather than the field, so a subclass that overrides getViewRef
        // also changes what getView returns.
        WeakReference<V> ref = getViewRef();
        if (ref == null) {
            return null;
        }
        return ref.get();
    }

    public abstract void onSuccess(@NonNull M data);

    public abstract void onError(
        int code,
        @Nullable String message
    );
}
