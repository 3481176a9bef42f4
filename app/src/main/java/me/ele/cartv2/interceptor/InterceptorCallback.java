/*
 * Receives an interceptor's result, with success as decided by that interceptor.
 */
package me.ele.cartv2.interceptor;

public interface InterceptorCallback {
    void onCompletion(boolean success);
}
