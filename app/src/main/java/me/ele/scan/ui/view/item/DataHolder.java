/*
 * Holds one nullable configurable item that callers can read or replace.
 */
package me.ele.scan.ui.view.item;

import androidx.annotation.Nullable;

public interface DataHolder<T extends ConfigurableItem<T,B>, B extends ConfigurableItem.Builder<T, B>> {

    @Nullable
    T getData();

    void setData(@Nullable T data);
}
