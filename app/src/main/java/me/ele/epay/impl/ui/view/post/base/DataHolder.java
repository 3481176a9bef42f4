package me.ele.epay.impl.ui.view.post.base;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 内层 View 持有数据的 view ，类似于 RecyclerView 的 ViewHolder
 */
public interface DataHolder<T extends ComponentBase<T>> {

    /**
     * Receives the host activity and the container view the holder works in.
     */
    void init(@NonNull Activity activity, @NonNull ViewGroup root);

    /**
     * Data may be null here and from getData.
     */
    void setData(@Nullable T data);

    @Nullable
    T getData();
}
