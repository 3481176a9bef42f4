/*
 * Base class for receivers of a city-list load result. It holds its view only weakly, so a pending
 * load does not keep the view alive; implementations should check getView for null.
 */
package me.ele.application.ui.address.adapter.callback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public abstract class CityListCallback<M, V extends View> {
    private final WeakReference<V> viewRef;

    protected CityListCallback(@NonNull V view) {
        viewRef = new WeakReference<>(view);
    }

    public WeakReference<V> getViewRef() {
        return viewRef;
    }

    @Nullable
    public V getView() {
        WeakReference<V> vRef = getViewRef();
        // Returns null once the view has been garbage-collected.
        return vRef == null ? null : vRef.get();
    }

    public abstract void onSuccess(@NonNull M m);

    /**
     * KbCityListLoader passes the response code and message here.
     */
    public abstract void onError(int i, @Nullable String s);
}
