package me.ele.order.biz;

import me.ele.order.biz.model.OrderDetail;

/**
 * The callback of an order list load: an OrderCallback that is also handed a still valid cached
 * snapshot before the request goes out.
 */
public class OrderListCallback<T> extends OrderCallback<T> {

    /** Called with the cached snapshot when one is still valid; the request is then skipped. */
    public void onCacheLoaded(OrderDetail cached) {
    }
}
