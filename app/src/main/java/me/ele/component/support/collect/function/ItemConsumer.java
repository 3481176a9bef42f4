/*
 * Single-item callback that can be passed wherever an RxJava Action is expected.
 */
package me.ele.component.support.collect.function;

import rx.functions.Action;

public interface ItemConsumer<T> extends Action {
    void accept(T t);
}
