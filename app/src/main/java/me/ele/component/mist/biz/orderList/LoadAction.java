/*
 * Two load modes for the order list: REFRESH and APPEND.
 */
package me.ele.component.mist.biz.orderList;

public enum LoadAction {
    REFRESH,
    APPEND,
}
