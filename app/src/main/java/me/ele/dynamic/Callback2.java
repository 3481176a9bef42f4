/*
 * Receives either the exception of a failed call or a success result.
 */
package me.ele.dynamic;

public interface Callback2 {
    void onFailure(Exception exc);

    void onSuccess(Object obj);
}
