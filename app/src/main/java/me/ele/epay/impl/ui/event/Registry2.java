/*
 * Contract for keyed event registries, where listeners can be added, removed or cleared. In
 * ListenerRegistry each listener receives only the show, hide, cancel and dismiss events whose key
 * equals its getKey() value. Each event carries a code, optional data and an optional extra
 * Bundle.
 */
package me.ele.epay.impl.ui.event;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.observer.DataAvailability;

public interface Registry2<T extends DataAvailability> {
    boolean addListener(@NonNull Listener<T> listener);

    boolean removeListener(@NonNull Listener<T> listener);

    void clear();

    interface Listener<T extends DataAvailability> {
        @NonNull
        String getKey();

        void onShow(@NonNull String code, @Nullable T data, @Nullable Bundle extra);

        void onHide(@NonNull String code, @Nullable T data, @Nullable Bundle extra);

        void onCancel(@NonNull String code, @Nullable T data, @Nullable Bundle extra);

        void onDismiss(@NonNull String code, @Nullable T data, @Nullable Bundle extra);
    }
}
