package me.ele.im.base;

/**
 * The pending result of a chat SDK call; the callback receives it when it arrives.
 */
public interface InvocationFuture<T> {

    void setCallback(EIMRequestCallback<T> callback);
}
