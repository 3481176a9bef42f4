package me.ele.order.biz;

/** The callback of an order detail load. */
public class OrderDetailCallback<T> extends ApiCallback<T> {
}
