/*
 * Result callback for asynchronous bridge work: one success value or an error message.
 */
package me.ele.pha.jsbridge;

public interface BridgeCallback2<T> {
    void onSuccess(T t);

    void onError(String message);
}
