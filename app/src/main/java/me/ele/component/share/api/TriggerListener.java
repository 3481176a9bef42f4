/*
 * Generic callback for a triggered action; with Void, the argument can only be null.
 */
package me.ele.component.share.api;

import androidx.annotation.Nullable;

public interface TriggerListener<T> {
    void onTrigger(@Nullable T t);
}
