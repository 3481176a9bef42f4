/*
 * Hooks around clearing, updating, adding and cutting a cart cell. Each default is empty, so the
 * default add and cut never complete their callbacks.
 */
package me.ele.cartv2.interceptor;

import me.ele.cartv2.cell.CartCell;

public interface CartInterceptor {

    default void beforeClearAction(CartCell cell) {

    }

    default void afterCartUpdate(CartCell cell) {

    }

    default void beforeAddAction(CartCell cell, InterceptorCallback callback) {

    }

    default void beforeCutAction(CartCell cell, InterceptorCallback callback) {

    }
}
