package me.ele.epay.impl.ui.view.post.field;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Called when the view that shows an item is clicked, with that item.
 */
public interface ItemCallback<T> {

    void onClick(@NonNull View view, @Nullable T data);
}
