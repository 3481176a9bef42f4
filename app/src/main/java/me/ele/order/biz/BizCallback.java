package me.ele.order.biz;

/**
 * An OrderCallback for the order-modifying requests (address, phone, remark): the same steps,
 * kept as its own type because the modify screens and their request methods name it.
 */
public class BizCallback<T> extends OrderCallback<T> {
}
