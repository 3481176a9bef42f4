/*
 * Abstract callback that reports either a success model or an error code with an optional message,
 * while holding its target view only weakly so a pending callback does not keep that view alive.
 * Subclasses reach the view through getView, which returns null once the view has been collected.
 */
package me.ele.application.ui.address.adapter.callback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public abstract class ViewBoundCallback<M, V extends View> {

    private static transient IpChange $ipChange;

    public abstract void onError(int i, @Nullable String str);

    public abstract void onSuccess(@NonNull M m);

    private final WeakReference<V> viewRef;

    protected ViewBoundCallback(@NonNull V v) {
        this.viewRef = new WeakReference<>(v);
    }

    public WeakReference<V> getViewRef() {
        IpChange change = $ipChange;
        // When a replacement is registered for this method id, the call is forwarded to it and its
        // result is returned instead of the local body.
        if (AndroidInstantRuntime.support(change, "116770")) {
            return (WeakReference) change.ipc$dispatch("116770", new Object[]{this});
        }
        return this.viewRef;
    }

    @Nullable
    public V getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116769")) {
            return (V) change.ipc$dispatch("116769", new Object[]{this});
        }
        WeakReference<V> viewRef = getViewRef();
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }
}
