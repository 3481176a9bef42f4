/*
 * Click callback that receives the clicked View and a component model. The static helper forwards
 * a click only when a listener is present, and does nothing otherwise.
 */
package me.ele.epay.impl.ui.view.post.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ClickListener<T extends ComponentBase<T>> {
    static <T extends ComponentBase<T>> void dispatchClick(
            @Nullable ClickListener<T> listener,
            @NonNull View view,
            @Nullable T data) {
        if (listener == null) {
            return;
        }
        listener.onClick(view, data);
    }

    void onClick(@NonNull View view, @Nullable T data);
}
