/*
 * Callback that receives one element and extends the RxJava Action marker interface.
 */
package me.ele.component.guide.collection.function;

import rx.functions.Action;

public interface ElementConsumer<T> extends Action {
    //接受元素
    void accept(T element);
}
