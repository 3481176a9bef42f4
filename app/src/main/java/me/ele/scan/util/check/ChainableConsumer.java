/*
 * Callback whose instances compose, so that one value passes through several of them in order.
 */
package me.ele.scan.util.check;

import java.util.Objects;

/**
 * 可链式调用的回调
 */
@FunctionalInterface
public interface ChainableConsumer<T> {

    void accept(T t);

    default ChainableConsumer<T> andThen(ChainableConsumer<? super T> after) {
        Objects.requireNonNull(after);
        // A null after fails here, at composition time; if this consumer throws, after does not
        // run.
        return t -> acceptChained(after, t);
    }

    private void acceptChained(ChainableConsumer after, Object t) {
        accept((T) t);
        after.accept(t);
    }
}
