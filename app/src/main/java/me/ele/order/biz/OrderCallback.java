package me.ele.order.biz;

import me.ele.Callback2;

/**
 * The callback of an order request that only needs the answer: bound to its host, optionally with
 * a loading dialog, and showing an error's readable message as a toast.
 */
public class OrderCallback<T> extends Callback2<T> {

    /** Shows a loading dialog with this message (none when null) while the request runs. */
    public OrderCallback<T> withLoading(String message, boolean cancelable) {
        showLoading(message, cancelable);
        return this;
    }
}
