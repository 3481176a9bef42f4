package me.ele.pim.android.client;

/**
 * 可终止的Future。可支持用户调用{@link #abort()}方法中途放弃某个正在执行的异步调用
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
    /**
     * 中止尝试执行某个操作。
     */
    boolean abort();
}
