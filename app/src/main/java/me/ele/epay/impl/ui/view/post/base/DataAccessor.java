package me.ele.epay.impl.ui.view.post.base;

import androidx.annotation.Nullable;

/**
 * 内层 View 持有数据的 view ，类似于 RecyclerView 的 ViewHolder
 */
public interface DataAccessor<T extends ComponentBase<T>> {

    /**
     * Same data contract as DataHolder, without the init step.
     */
    void setData(@Nullable T data);

    @Nullable
    T getData();
}
