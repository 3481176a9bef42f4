package me.ele.epay.impl.ui.view.post.field;

import androidx.annotation.Nullable;

/**
 * A view that shows one item: setData binds it, getData returns the item bound last.
 */
public interface DataView2<T> {

    void setData(@Nullable T data);

    @Nullable
    T getData();
}
