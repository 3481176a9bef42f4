/*
 * Lets a caller ask whether an in-flight request was canceled, and cancel it.
 */
package me.ele.base.http.mtop;

public interface Cancelable {
    boolean isCanceled();

    void cancel();
}
