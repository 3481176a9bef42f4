/*
 * Wraps a list of string ids annotated non-null; the constructor stores the list reference as
 * given.
 */
package me.ele.order.event;

import androidx.annotation.NonNull;

import java.util.List;

public class IdListEvent {
    @NonNull
    private List<String> ids;

    public IdListEvent(@NonNull List<String> ids) {
        this.ids = ids;
    }

    @NonNull
    public List<String> getIds() {
        return ids;
    }
}
