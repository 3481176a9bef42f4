package me.ele.im.base;

/**
 * A pending chat SDK call that may be cancelled.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {

    /**
     * @return whether the call was cancelled
     */
    boolean abort();
}
