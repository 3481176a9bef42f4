/*
 * Builds a two-entry SparseArray for each notification and hands it to the callback, which falls
 * back to ValueBundle.DEFAULT_FACTORY when null. The two methods differ only in the code stored
 * under key -99999987.
 */
package com.lorradex.event5;

import android.util.SparseArray;

import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

/**
 * 通过回调函数发送状态码通知。
 */
@com.lorradex.annotation.VersionInfo(value = {0, 1, 2383, 39})
public class EventNotifier {
    public final Function<SparseArray<Object>, Object> callback;

    public EventNotifier(Function<SparseArray<Object>, Object> callback) {
        this.callback = callback != null
                ? callback
                : ValueBundle.DEFAULT_FACTORY;
    }

    /**
     * 发送状态码171101
     */
    public void notifyStart() {
        // Capacity 2 matches the two entries put below, and both methods store Void.class under
        // key -99999985.
        SparseArray<Object> updates = new SparseArray<>(2);
        updates.put(-99999987, 171101);
        updates.put(-99999985, Void.class);
        callback.apply(updates);
    }

    /**
     * 发送状态码171102
     */
    public void notifyEnd() {
        SparseArray<Object> updates = new SparseArray<>(2);
        updates.put(-99999987, 171102);
        updates.put(-99999985, Void.class);
        callback.apply(updates);
    }
}
