package me.ele.order.event;

import android.support.annotation.NonNull;

import java.util.List;

public class StringListEvent {

    @NonNull
    private List<String> list;

    /**
     * Kept by reference, so later changes by the caller show through getList().
     */
    public StringListEvent(@NonNull List<String> list) {
        this.list = list;
    }

    @NonNull
    public List<String> getList() {
        return list;
    }
}
