/*
 * Sends notifications through a callback. Each method builds a SparseArray with an event code and
 * Void as the expected type, then discards the reply. A null callback is replaced by
 * ValueBundle.DEFAULT_FACTORY.
 */
package com.lorradex.bridge4;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

/**
 * 通过回调发送通知事件：
 * <pre> - 无参数的通知：{@link #notifyEmpty()} </pre>
 * <pre> - 携带事件处理器的通知：{@link #notifyWithEvent(VoidBridgeHandler)} </pre>
 */
@VersionInfo(version = {0, 1, 997, 67})
public class EventNotifier {
    public final Function<SparseArray<Object>, Object> callback;

    public EventNotifier(Function<SparseArray<Object>, Object> callback) {
        if (callback == null) {
            callback = ValueBundle.DEFAULT_FACTORY;
        }
        this.callback = callback;
    }

    public void notifyEmpty() {
        SparseArray<Object> bundle = new SparseArray<>(2);
        bundle.put(-99999987, 270032);
        bundle.put(-99999985, Void.class);
        // The reply is ignored, so the callback's return value has no effect here.
        callback.apply(bundle);
    }

    /*
     * 发送携带事件处理器的通知
     *
     * @param handler {@link VoidBridgeHandler}
     */
    public void notifyWithEvent(VoidBridgeHandler handler) {
        SparseArray<Object> bundle = new SparseArray<>(3);
        // The handler sits in positional slot 0, the slot the dispatchers here read first
        // arguments from. Capacity 3 fits it plus the two header keys.
        bundle.put(0, handler);
        bundle.put(-99999987, 270033);
        bundle.put(-99999985, Void.class);
        callback.apply(bundle);
    }

}
